/*
 * BaseEvent wrapping one TbRecordInfo in a public mutable field, stored as given.
 */
package app.model.event;

import app.core2.BaseEvent;

import com.zenvivo.recorder.entity.TbRecordInfo;

public class RecordUpdateEvent extends BaseEvent {
    public TbRecordInfo record;

    public RecordUpdateEvent(TbRecordInfo tbRecordInfo) {
        this.record = tbRecordInfo;
    }
}
