/*
 * Wraps one record, set once in the constructor and read through getRecord, for a receiver that
 * refreshes a detail view.
 */
package com.zenvivo.recorder.event;

import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.entity.TbRecordInfo;

/**
 * description：本地已有文件，更新录音详情页数据。
 */

public class UpdatePageEvent extends BaseEventBus {

    public UpdatePageEvent(TbRecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    private TbRecordInfo recordInfo;

    public TbRecordInfo getRecord() {
        return recordInfo;
    }

}
