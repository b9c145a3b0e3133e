/*
 * Puts msg, and detail only when it is non-empty, into an extra map and hands it with module and
 * event id to trackEvent.
 */
package com.zenvivo.recorder.util.apm

import monitor.event.EventMonitorFacade

open class BaseEventMonitorHelper {

    fun onEvent(module: String, eventId: String, msg: String, detail: String? = null) {
        val extra = HashMap<String,String>()
        extra.put("msg",msg)
        if (!detail.isNullOrEmpty()){
            extra.put("detail",detail)
        }
        EventMonitorFacade.INSTANCE.trackEvent(module, eventId, extra)
    }
}
