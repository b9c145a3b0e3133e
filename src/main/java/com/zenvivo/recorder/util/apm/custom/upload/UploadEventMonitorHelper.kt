/*
 * Reports an UploadMonitorLog's event id and message through the base helper under module
 * "speech-upload".
 */
package com.zenvivo.recorder.util.apm.custom.upload

import com.zenvivo.recorder.util.apm.BaseEventMonitorHelper

object UploadEventMonitorHelper : BaseEventMonitorHelper() {

    fun onEvent(monitorLog: UploadMonitorLog, detail: String? = null) {
        onEvent("speech-upload", monitorLog.eventId, monitorLog.msg, detail)
    }
}
