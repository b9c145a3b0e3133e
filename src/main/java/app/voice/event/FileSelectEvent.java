/*
 * Immutable event holding a file id, readable only through its public field.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileSelectEvent extends BaseEvent {

    public final String fileId;

    public FileSelectEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
