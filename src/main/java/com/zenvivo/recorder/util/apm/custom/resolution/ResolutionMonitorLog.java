/*
 * Enumerates link-resolution failures, each an event id plus a Chinese message.
 * insufficient_storage_error is also an id in UploadMonitorLog, so anything keyed by id alone
 * cannot tell the two apart.
 */
package com.zenvivo.recorder.util.apm.custom.resolution;

/**
 * 解析-eventId常量定义
 *
 * ============================================
 * module:   com.zenvivo.recorder.util.apm.custom.resolution
 * className:    ResolutionMonitorLog
 * ============================================
 */
public enum ResolutionMonitorLog {
    RESOLVE_LINK_ERROR("resolve_link_error", "链接解析失败"),
    INSUFFICIENT_STORAGE_ERROR("insufficient_storage_error", "存储空间不足"),
    SAVE_RESULT_ERROR("save_result_error", "保存失败");

    private final String eventId;
    private final String msg;

    ResolutionMonitorLog(String eventId, String msg) {
        this.eventId = eventId;
        this.msg = msg;
    }

    public String getEventId() {
        return eventId;
    }

    public String getMsg() {
        return msg;
    }
}
