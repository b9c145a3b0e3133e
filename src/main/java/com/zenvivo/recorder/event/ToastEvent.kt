/*
 * Event-bus message whose text defaults to empty and can be reassigned.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus

class ToastEvent (var text : String = "") : BaseEventBus() {
}
