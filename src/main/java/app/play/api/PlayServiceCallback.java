/*
 * Receives the PlayBinder once a connection made by PlayServiceConnector is established. Android
 * calls onServiceDisconnected only when the connection is lost, not on unbindService.
 */
package app.play.api;

public interface PlayServiceCallback {
    void onServiceBound(PlayBinder binder);

    void onServiceUnbound();
}
