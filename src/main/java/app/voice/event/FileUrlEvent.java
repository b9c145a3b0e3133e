/*
 * Immutable event pairing a file id with a url string; the constructor stores both as given,
 * without checking either.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class FileUrlEvent extends BaseEvent {
    public final String fileId;
    public final String url;

    public final String getFileId() {
        return this.fileId;
    }

    public final String getUrl() {
        return this.url;
    }

    public FileUrlEvent(String fileId, String url) {
        super();
        this.fileId = fileId;
        this.url = url;
    }
}
