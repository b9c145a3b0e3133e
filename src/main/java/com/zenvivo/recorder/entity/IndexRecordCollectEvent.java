package com.zenvivo.recorder.entity;

/**
 * 首页录音文件是否被收藏标志变化了通知事件
 */
public class IndexRecordCollectEvent {
}
