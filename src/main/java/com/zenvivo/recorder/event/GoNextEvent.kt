/*
 * Event-bus message whose goSelf flag can be changed after creation.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus

class GoNextEvent(var goSelf: Boolean) : BaseEventBus()
