/*
 * Immutable event pairing a record name with an int index, both set in the constructor and read by
 * field or getter.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class RecordIndexEvent extends BaseEvent {
    public final String recordName;
    public final int index;

    public final String getRecordName() {
        return this.recordName;
    }

    public final int getIndex() {
        return this.index;
    }

    public RecordIndexEvent(String recordName, int index) {
        super();
        this.recordName = recordName;
        this.index = index;
    }
}
