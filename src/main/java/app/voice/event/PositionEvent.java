/*
 * Immutable event holding a single long position, fixed when the event is constructed.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class PositionEvent extends BaseEvent {
    public final long position;

    public final long getPosition() {
        return this.position;
    }

    public PositionEvent(long position) {
        this.position = position;
    }
}
