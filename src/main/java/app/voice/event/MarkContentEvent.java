/*
 * Immutable event pairing a file id with mark content text; both strings are stored as passed, so
 * either may be null.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class MarkContentEvent extends BaseEvent {
    public final String fileId;
    public final String markContent;

    public final String getFileId() {
        return this.fileId;
    }

    public final String getMarkContent() {
        return this.markContent;
    }

    public MarkContentEvent(String fileId, String markContent) {
        super();
        this.fileId = fileId;
        this.markContent = markContent;
    }
}
