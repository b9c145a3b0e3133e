/*
 * Event-bus message holding text, which defaults to an empty string.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus

class PlayToastEvent(var text: String = "") : BaseEventBus()
