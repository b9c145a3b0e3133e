package com.zenvivo.recorder.entity;

/**
 * Posted after a record is renamed, carrying the new name.
 */
public class UpdateRecordNameEvent {
    private final String recordName;

    public UpdateRecordNameEvent(String recordName) {
        this.recordName = recordName;
    }

    public String getRecordName() {
        return recordName;
    }
}
