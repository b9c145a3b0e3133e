/*
 * Enumerates recording failures (file write, PCM-to-WAV conversion, and other), each holding an
 * event id and a Chinese message returned by its getters. The id other_error is shared with the
 * pay and upload enums.
 */
package com.zenvivo.recorder.util.apm.custom.record;

/**
 * 录音-eventId常量定义
 *
 * ============================================
 * module:   com.zenvivo.recorder.util.apm.custom.record
 * className:    RecordMonitorLog
 * ============================================
 */
public enum RecordMonitorLog {
    WRITE_FILE_ERROR("write_file_error", "写入文件失败"),
    PCM_TO_WAV_ERROR("pcm_to_wav_error", "pcm转wav失败"),
    OTHER_ERROR("other_error", "其他类型错误");

    private final String eventId;
    private final String msg;

    RecordMonitorLog(String eventId, String msg) {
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
