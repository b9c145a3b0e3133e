/*
 * Immutable event carrying the id of one file, set once by its constructor.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FilePlayEvent extends BaseEvent {
    public final String fileId;

    public final String getFileId() {
        return this.fileId;
    }

    public FilePlayEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
