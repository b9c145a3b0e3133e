/*
 * Immutable event holding one file id, set in the constructor and readable by field or getter.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileDeleteEvent extends BaseEvent {
    public final String fileId;

    public final String getFileId() {
        return this.fileId;
    }

    public FileDeleteEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
