/*
 * Reports recording events under module "speech-record" and keeps two counters,
 * record_cancel_count and record_save_success_count, each keyed by file name. Both counters are
 * registered in init, once, before any counting call on the object runs.
 */
package com.zenvivo.recorder.util.apm.custom.record

import com.zenvivo.recorder.util.apm.BaseEventMonitorHelper
import monitor.event.EventMonitorFacade
import monitor.event.module.EventBuilder

object RecordEventMonitorHelper : BaseEventMonitorHelper() {

    init {
        initEventMonitor()
    }

    private fun initEventMonitor() {
        //count：累加
         EventBuilder()
            .eventName("record_cancel_count")
            .fieldName("file_name")
            .let { EventMonitorFacade.INSTANCE.recorderFor("speech-record").register(it) }

        EventBuilder()
            .eventName("record_save_success_count")
            .fieldName("file_name")
            .let { EventMonitorFacade.INSTANCE.recorderFor("speech-record").register(it) }
    }

    fun onEvent(monitorLog: RecordMonitorLog, detail: String? = null) {
        onEvent("speech-record", monitorLog.eventId, monitorLog.msg, detail)
    }

    /**
     * Counts one cancel under the given fileName; a null name is passed on as it is.
     */
    fun recordRecordCancel(fileName: String?){
        EventMonitorFacade.INSTANCE.recorderFor("speech-record").event("record_cancel_count").value(fileName).count(1)
    }

    /**
     * Counts one successful save under fileName, using the counter registered in init.
     */
    fun recordRecordSaveSuccess(fileName: String?){
        EventMonitorFacade.INSTANCE.recorderFor("speech-record").event("record_save_success_count").value(fileName).count(1)
    }
}
