/*
 * Event wrapping a list of integer record ids.
 */
package app.voice.event;

import app.core2.BaseEvent;

import java.util.List;

public final class RecordListEvent extends BaseEvent {
    /**
     * Keeps the caller's list, not a copy; later changes to it show here.
     */
    public final List<Integer> recordLids;

    public final List<Integer> getRecordLids() {
        return this.recordLids;
    }

    public RecordListEvent(List<Integer> recordLidList) {
        super();
        this.recordLids = recordLidList;
    }
}
