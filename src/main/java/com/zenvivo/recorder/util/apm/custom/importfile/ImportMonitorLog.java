/*
 * Enumerates import validation failures for duration, size, type and name. Each pairs a snake_case
 * event id with a Chinese message, and the getters return the stored pair unchanged.
 */
package com.zenvivo.recorder.util.apm.custom.importfile;

/**
 * 导入音频-eventId常量定义
 *
 * ============================================
 * module:   com.zenvivo.recorder.util.apm.custom.importfile
 * className:    ImportMonitorLog
 * ============================================
 */
public enum ImportMonitorLog {
    FILE_TIME_ERROR("file_time_error", "文件时长不符合要求"),
    FILE_SIZE_ERROR("file_size_error", "文件大小不符合要求"),
    FILE_TYPE_ERROR("file_type_error", "文件类型错误"),
    FILE_NAME_ERROR("file_name_error", "文件命名错误");

    private final String eventId;
    private final String msg;

    ImportMonitorLog(String eventId, String msg) {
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
