/*
 * Receives a position and duration pair and answers whether it is buffering; PlayBinder adds these
 * listeners to the service.
 */
package app.play.api;

public interface PlayProgressListener {

    void onProgress(int pos, int dur);

    boolean isBuffering();

}
