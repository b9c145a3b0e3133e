/*
 * Immutable seek step posted by AudioPlayChannelManager: fastForward builds it with backward
 * false, seekBack with true.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class SeekEvent extends BaseEvent {
    public final int time;
    public final boolean backward;

    public final int getTime() {
        return this.time;
    }

    public final boolean getBackward() {
        return this.backward;
    }

    public SeekEvent(int time, boolean backward) {
        this.time = time;
        this.backward = backward;
    }
}
