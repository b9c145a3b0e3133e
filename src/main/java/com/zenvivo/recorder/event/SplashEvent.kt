/*
 * Event-bus message holding a single mutable integer event value.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus

class SplashEvent(var event: Int) : BaseEventBus()
