package monitor.event;

import java.util.Map;

/**
 * Receives custom events: the module, the event id and the event's properties.
 */
public interface EventSink {
    void onEvent(String module, String eventId, Map<String, ?> properties);
}
