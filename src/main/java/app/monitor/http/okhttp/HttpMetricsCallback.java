/*
 * Lets the host app decide which URLs are tracked and whether tracking is on, and receive each
 * finished or failed CallMetrics record.
 */
package app.monitor.http.okhttp;

public interface HttpMetricsCallback {
    boolean isEnabled();

    void onRequestCompleted(CallMetrics metrics);

    void onRequestFailed(CallMetrics metrics);

    boolean shouldTrack(String url);
}
