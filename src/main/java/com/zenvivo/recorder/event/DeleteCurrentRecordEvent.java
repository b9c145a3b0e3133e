package com.zenvivo.recorder.event;

import com.zenvivo.recorder.base.BaseEventBus;

/**
 * 描述：当前正在播放的音频被删掉了
 */
public class DeleteCurrentRecordEvent extends BaseEventBus {

}
