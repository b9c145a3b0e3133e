/*
 * Enumerates upload failures, each an event id with a Chinese message. The fields are declared
 * after the constructor, which Java allows without changing assignment, and the getters return the
 * stored strings.
 */
package com.zenvivo.recorder.util.apm.custom.upload;

/**
 * 上传-eventId常量定义
 *
 * ============================================
 * module:   com.zenvivo.recorder.util.apm.custom.upload
 * className:    UploadMonitorLog
 * ============================================
 */
public enum UploadMonitorLog {
    FILE_INTEGRITY_ERROR("file_integrity_error", "文件完整性错误"),
    INSUFFICIENT_STORAGE_ERROR("insufficient_storage_error", "存储空间不足"),
    OTHER_ERROR("other_error", "其他错误");

    UploadMonitorLog(String eventId, String msg) {
        this.eventId = eventId;
        this.msg = msg;
    }

    private final String eventId;
    private final String msg;

    public String getEventId() {
        return eventId;
    }

    public String getMsg() {
        return msg;
    }
}
