/*
 * Minimal recording contract: set a dimension value, chainably, then record an integer.
 */
package monitor.event.module;

public interface Recorder {
    Recorder setDimension(String value);
    void record(int num);
}
