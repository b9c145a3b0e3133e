/*
 * Seek target posted by AudioPlayChannelManager for the seekToTime call.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class SeekRangeEvent extends BaseEvent {
    public final int startTime;
    /**
     * Boxed Integer so that null can stand for no end time.
     */
    public final Integer endTime;

    public final Integer getEndTime() {
        return this.endTime;
    }

    public final int getStartTime() {
        return this.startTime;
    }

    public SeekRangeEvent(int startTime, Integer endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
