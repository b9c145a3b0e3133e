/*
 * Connects OkHttp to the monitor. listenerFactory hands the single shared defaultListener to each
 * new call while a callback is set and enabled, and EventListener.NONE otherwise. setListener
 * stores the callback both here and in that shared listener.
 */
package app.monitor.http.okhttp;

import okhttp3.Call;
import okhttp3.EventListener;

public class ListenerRegistry {
    public static HttpMetricsCallback listener;
    public static final HttpMetricsListener defaultListener = new HttpMetricsListener();
    public static EventListener.Factory listenerFactory = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            // The check runs once per call, when the call is created, so toggling isEnabled
            // affects only calls created afterwards.
            if (ListenerRegistry.getListener() != null && ListenerRegistry.getListener().isEnabled()) {
                return ListenerRegistry.defaultListener;
            }
            return EventListener.NONE;
        }
    };

    public static HttpMetricsCallback getListener() {
        return listener;
    }

    /**
     * Use this rather than writing the field, so the factory's check and the shared listener's
     * reporting target stay the same callback.
     */
    public static void setListener(HttpMetricsCallback value) {
        listener = value;
        defaultListener.setListener(value);
    }
}
