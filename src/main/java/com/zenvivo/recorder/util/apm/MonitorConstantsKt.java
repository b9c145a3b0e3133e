/*
 * Shared strings for custom APM reporting: an event id, module and business names, attribute map
 * keys, and metric and dimension names.
 */
package com.zenvivo.recorder.util.apm;

/**
 * APM自定义监控事件，常量定义
 *
 * ============================================
 * module:   com.zenvivo.recorder.util.apm
 * className:    MonitorConstantsKt
 * ============================================
 */
public final class MonitorConstantsKt {
    /**
     * CommonEventMonitorHelper sends this event id, together with module MODULE_COMMON, for every
     * general log event.
     */
    public static final String EVENT_ID_COMMON = "common_log";

    // 模块
    public static final String MODULE_RECORD = "speech-record";
    public static final String MODULE_IMPORT = "speech-import";
    public static final String MODULE_UPLOAD = "speech-upload";
    public static final String MODULE_PAY = "speech-pay";
    public static final String MODULE_COMMON = "speech-common";

    // 业务
    public static final String BUSINESS_RECORD = "record";
    public static final String BUSINESS_UPLOAD = "upload";
    public static final String BUSINESS_RECOGNIZE = "recognize";

    /**
     * LOG_TYPE, BUSINESS and CONTENT are the attribute keys that CommonEventMonitorHelper.onEvent
     * fills into each event map.
     */
    public static final String LOG_TYPE = "log_type";
    public static final String LOG_TYPE_INFO = "info";
    public static final String LOG_TYPE_ERROR = "error";
    public static final String BUSINESS = "business";
    public static final String CONTENT = "content";
    public static final String MESSAGE = "msg";
    public static final String DETAIL = "detail";

    public static final String METRIC_NAME_RECORD_SAVE = "record_save_success_count";
    public static final String METRIC_NAME_RECORD_CANCEL = "record_cancel_count";
    public static final String METRIC_NAME_PAY_SUCCESS = "pay_success_count";

    public static final String DIMENSION_NAME_PAY_WAY = "pay_way";
    public static final String DIMENSION_NAME_FILE_NAME = "file_name";

}
