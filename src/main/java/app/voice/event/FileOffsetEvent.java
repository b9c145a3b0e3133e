/*
 * Immutable event pairing a file id with an int offset, both fixed by the constructor; the class
 * does not check the offset's range or sign.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileOffsetEvent extends BaseEvent {
    public final String fileId;
    public final int offset;

    public final String getFileId() {
        return this.fileId;
    }

    public final int getOffset() {
        return this.offset;
    }

    public FileOffsetEvent(String fileId, int offset) {
        super();
        this.fileId = fileId;
        this.offset = offset;
    }
}
