/*
 * Immutable event holding one long timestamp, fixed when the event is constructed.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class TimestampEvent extends BaseEvent {
    public final long timestamp;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public TimestampEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
