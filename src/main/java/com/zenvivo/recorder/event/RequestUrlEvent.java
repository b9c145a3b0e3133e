/*
 * Carries one record in a public field so a receiver can fetch a playable address for it.
 */
package com.zenvivo.recorder.event;

import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.entity.TbRecordInfo;

/**
 * description：请求播放地址事件，用于查看通话历史页面，使录音可播放。
 */

public class RequestUrlEvent extends BaseEventBus {

    public RequestUrlEvent(TbRecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public TbRecordInfo recordInfo;
}
