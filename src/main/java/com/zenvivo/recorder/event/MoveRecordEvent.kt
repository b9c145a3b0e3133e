/*
 * Event-bus message with no payload, signalling by its type alone.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus

class MoveRecordEvent : BaseEventBus()
