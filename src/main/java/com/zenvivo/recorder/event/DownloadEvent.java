/*
 * Asks for a record's audio to be downloaded, tagged with an action code that is normally one of
 * the three constants. The single constructor sets both fields.
 */
package com.zenvivo.recorder.event;

import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.entity.TbRecordInfo;

/**
 * description：下载音频事件。
 */

public class DownloadEvent extends BaseEventBus {

    public static final int ACTION_2_PLAY_USE = 11110;
    public static final int ACTION_2_ZX_PLAY = 11100;
    public static final int ACTION_2_ZX_USE = 11111;

    private TbRecordInfo recordInfo;
    private int action = ACTION_2_PLAY_USE;

    public DownloadEvent(TbRecordInfo info, int action) {
        this.recordInfo = info;
        this.action = action;
    }

    public TbRecordInfo getRecordInfo() {
        return recordInfo;
    }

    public int getAction() {
        return action;
    }
}
