/*
 * BaseEvent wrapping one TbRecordInfo; the constructor never sets type, so it starts at 0.
 */
package app.model.event;

import app.core2.BaseEvent;

import com.zenvivo.recorder.entity.TbRecordInfo;

public class RecordSelectEvent extends BaseEvent {
    public int type;

    public TbRecordInfo record;

    public RecordSelectEvent(TbRecordInfo tbRecordInfo) {
        this.record = tbRecordInfo;
    }
}
