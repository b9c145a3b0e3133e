package monitor.event;

import java.util.Map;

import monitor.core.MonitorSdk;
import monitor.util.Logger;

/**
 * Passes events on while the SDK is switched on; a failing sink is logged, never thrown to the
 * caller.
 */
public final class DefaultEventSink implements EventSink {
    private final EventSink delegate;

    public DefaultEventSink(EventSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEvent(String module, String eventId, Map<String, ?> properties) {
        if (!MonitorSdk.Companion.isEnabled()) {
            return;
        }
        try {
            delegate.onEvent(module, eventId, properties);
        } catch (RuntimeException e) {
            Logger.exception("Monitor.Event", e, "onEvent " + module + " " + eventId);
        }
    }
}
