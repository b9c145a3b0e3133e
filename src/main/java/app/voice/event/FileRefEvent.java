/*
 * Immutable event that refers to one file by its id, fixed at construction.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileRefEvent extends BaseEvent {
    public final String fileId;

    public final String getFileId() {
        return this.fileId;
    }

    public FileRefEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
