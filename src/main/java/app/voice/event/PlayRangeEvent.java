/*
 * Immutable pair of int start and end times that AudioPlayChannelManager posts for the play call,
 * with 0 for a missing start.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class PlayRangeEvent extends BaseEvent {
    public final int startTime;
    public final int endTime;

    public final int getEndTime() {
        return this.endTime;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public PlayRangeEvent(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
