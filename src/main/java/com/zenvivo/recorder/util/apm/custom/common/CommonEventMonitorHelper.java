/*
 * Reports a general log event. onEvent packs a log type, a business name and content into a map,
 * then passes it to EventMonitorFacade under MODULE_COMMON and EVENT_ID_COMMON. The single
 * INSTANCE holds no state.
 */
package com.zenvivo.recorder.util.apm.custom.common;

import static com.zenvivo.recorder.util.apm.MonitorConstantsKt.BUSINESS;
import static com.zenvivo.recorder.util.apm.MonitorConstantsKt.CONTENT;
import static com.zenvivo.recorder.util.apm.MonitorConstantsKt.EVENT_ID_COMMON;
import static com.zenvivo.recorder.util.apm.MonitorConstantsKt.LOG_TYPE;
import static com.zenvivo.recorder.util.apm.MonitorConstantsKt.MODULE_COMMON;

import monitor.event.EventMonitorFacade;

import java.util.HashMap;

/**
 * 事件采集（通用）
 * ============================================
 * module:   com.zenvivo.recorder.util.apm.custom.common
 * className:    CommonEventMonitorHelper
 * ============================================
 */
public final class CommonEventMonitorHelper {
    public static final CommonEventMonitorHelper INSTANCE = new CommonEventMonitorHelper();

    private CommonEventMonitorHelper() {
    }

    public final void onEvent(String logType, String business, String content) {
        // Each call builds a fresh map, so concurrent calls share nothing; null arguments are
        // stored as null values, since HashMap permits them.
        HashMap<String, String> map = new HashMap<>();
        map.put(LOG_TYPE, logType);
        map.put(BUSINESS, business);
        map.put(CONTENT, content);
        EventMonitorFacade.INSTANCE.trackEvent(MODULE_COMMON, EVENT_ID_COMMON, map);
    }
}
