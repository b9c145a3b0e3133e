/*
 * Reports a ResolutionMonitorLog's event id and message through the base helper, under module
 * "speech-record".
 */
package com.zenvivo.recorder.util.apm.custom.resolution

import com.zenvivo.recorder.util.apm.BaseEventMonitorHelper

object ResolutionEventMonitorHelper : BaseEventMonitorHelper() {

    fun onEvent(monitorLog: ResolutionMonitorLog, detail: String? = null) {
        onEvent("speech-record", monitorLog.eventId, monitorLog.msg, detail)
    }
}
