/*
 * Immutable event holding a single file id, fixed at construction and read by field or getter.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileIdEvent extends BaseEvent {
    public final String fileId;

    public final String getFileId() {
        return this.fileId;
    }

    public FileIdEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
