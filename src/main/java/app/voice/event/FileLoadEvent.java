/*
 * Immutable event naming one file by id; the id is fixed when the event is built.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileLoadEvent extends BaseEvent {
    public final String fileId;

    public final String getFileId() {
        return this.fileId;
    }

    public FileLoadEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
