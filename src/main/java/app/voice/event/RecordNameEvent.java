/*
 * Immutable event holding one record name, fixed at construction and exposed by field and getter.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class RecordNameEvent extends BaseEvent {
    public final String recordName;

    public final String getRecordName() {
        return this.recordName;
    }

    public RecordNameEvent(String recordName) {
        super();
        this.recordName = recordName;
    }
}
