/*
 * BaseEvent wrapping one TbRecordInfo in a public mutable field, stored exactly as given.
 */
package app.model.event;

import app.core2.BaseEvent;

import com.zenvivo.recorder.entity.TbRecordInfo;

public class RecordDeleteEvent extends BaseEvent {
    public TbRecordInfo record;

    public RecordDeleteEvent(TbRecordInfo tbRecordInfo) {
        this.record = tbRecordInfo;
    }
}
