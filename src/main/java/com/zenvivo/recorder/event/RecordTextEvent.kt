/*
 * Event-bus message pairing an integer state with text that defaults to empty.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus

class RecordTextEvent (var state : Int, var text : String = "") : BaseEventBus() {
}
