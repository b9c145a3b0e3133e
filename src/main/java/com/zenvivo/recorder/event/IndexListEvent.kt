/*
 * Event-bus message with no payload, so its type alone is the signal.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus

class IndexListEvent : BaseEventBus()
