/*
 * Reports an ImportMonitorLog's event id and message through the base helper under module
 * "speech-import".
 */
package com.zenvivo.recorder.util.apm.custom.importfile

import com.zenvivo.recorder.util.apm.BaseEventMonitorHelper

object ImportEventMonitorHelper : BaseEventMonitorHelper() {

    fun onEvent(monitorLog: ImportMonitorLog, detail: String? = null) {
        onEvent("speech-import", monitorLog.eventId, monitorLog.msg, detail)
    }
}
