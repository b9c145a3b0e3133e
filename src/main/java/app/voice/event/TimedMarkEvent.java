/*
 * Immutable event with a file id, mark content and long time; its fields match MarkTimeEvent's
 * exactly, yet the two are separate types.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class TimedMarkEvent extends BaseEvent {
    public final String fileId;
    public final String markContent;
    public final long time;

    public final String getFileId() {
        return this.fileId;
    }

    public final String getMarkContent() {
        return this.markContent;
    }

    public final long getTime() {
        return this.time;
    }

    public TimedMarkEvent(String fileId, String markContent, long time) {
        super();
        this.fileId = fileId;
        this.markContent = markContent;
        this.time = time;
    }
}
