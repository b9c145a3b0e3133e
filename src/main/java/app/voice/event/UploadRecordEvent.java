package app.voice.event;

import app.core2.BaseEvent;

/**
 * Flutter asked for this file's record info to be uploaded (CommonMethodChannel uploadRecordInfo).
 */
public final class UploadRecordEvent extends BaseEvent {

    public final String fileId;

    public UploadRecordEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
