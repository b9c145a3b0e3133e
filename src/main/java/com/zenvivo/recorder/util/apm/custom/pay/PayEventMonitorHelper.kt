/*
 * Reports pay events under module "speech-pay" and keeps a pay_success_count counter keyed by pay
 * way. The object's init registers that counter once, before any member call runs.
 */
package com.zenvivo.recorder.util.apm.custom.pay

import com.zenvivo.recorder.util.apm.BaseEventMonitorHelper
import monitor.event.EventMonitorFacade
import monitor.event.module.EventBuilder

object PayEventMonitorHelper : BaseEventMonitorHelper() {

    init {
        initEventMonitor()
    }

    private fun initEventMonitor() {
        //count：累加
        EventBuilder()
            .eventName("pay_success_count")
            .fieldName("pay_way")
            .let { EventMonitorFacade.INSTANCE.recorderFor("speech-pay").register(it) }
    }

    fun onEvent(monitorLog: PayMonitorLog, detail: String? = null) {
        onEvent("speech-pay", monitorLog.eventId, monitorLog.msg, detail)
    }

    /**
     * Adds one to pay_success_count for the given payWay value, using the counter registered in
     * init.
     */
    fun recordPaySuccess(payWay:String){
        EventMonitorFacade.INSTANCE.recorderFor("speech-pay").event("pay_success_count").value(payWay).count(1)
    }
}
