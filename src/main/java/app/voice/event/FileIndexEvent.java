/*
 * Immutable event pairing a file id with an int index; both are fixed at construction and read by
 * field or getter.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileIndexEvent extends BaseEvent {
    public final String fileId;
    public final int index;

    public final String getFileId() {
        return this.fileId;
    }

    public final int getIndex() {
        return this.index;
    }

    public FileIndexEvent(String fileId, int index) {
        super();
        this.fileId = fileId;
        this.index = index;
    }
}
