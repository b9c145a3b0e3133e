/*
 * BaseEvent wrapping one TbRecordInfo in a public mutable field.
 */
package app.model.event;

import app.core2.BaseEvent;

import com.zenvivo.recorder.entity.TbRecordInfo;

public class RecordEvent extends BaseEvent {
    public TbRecordInfo record;

    public RecordEvent(TbRecordInfo record) {
        this.record = record;
    }
}
