/*
 * Immutable event carrying a file id, mark content and a time, all fixed at construction.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class MarkTimeEvent extends BaseEvent {
    public final String fileId;
    public final String markContent;
    /**
     * A long, unlike the int times of PlayRangeEvent and SeekEvent.
     */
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

    public MarkTimeEvent(String fileId, String markContent, long time) {
        super();
        this.fileId = fileId;
        this.markContent = markContent;
        this.time = time;
    }
}
