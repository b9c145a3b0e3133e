package com.zenvivo.recorder.entity;

/**
 * Posted when a collected file type is removed; toFirst tells which choice the user made.
 */
public class UpdateCollectSelectTypeEvent {
    public final String fileName;
    public final boolean toFirst;

    public UpdateCollectSelectTypeEvent(String fileName, boolean toFirst) {
        this.fileName = fileName;
        this.toFirst = toFirst;
    }
}
