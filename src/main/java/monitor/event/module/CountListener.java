/*
 * Callback told how many units each record call adds toward a module's upload threshold.
 */
package monitor.event.module;

public interface CountListener{

    void onRecord(int num);

}
