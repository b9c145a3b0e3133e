/*
 * Carries the record being uploaded and a public progress field, which the constructor leaves at
 * zero for the sender to fill.
 */
package com.zenvivo.recorder.event;

import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.entity.TbRecordInfo;

/**
 * description：上传进度更新
 */

public class UpLoadProgressEvent extends BaseEventBus {

    public int progerss;
    public TbRecordInfo tbRecordInfo;

    public UpLoadProgressEvent(TbRecordInfo tbRecordInfo) {
        this.tbRecordInfo = tbRecordInfo;
    }
}
