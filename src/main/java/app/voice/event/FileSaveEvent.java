/*
 * Immutable event holding a file id, assigned once in the constructor and exposed by a getter.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileSaveEvent extends BaseEvent {
    public final String fileId;

    public final String getFileId() {
        return this.fileId;
    }

    public FileSaveEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
