package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus

/**
 * Recording page state as a bare Int code; RecordingActivity posts 1 when it closes.
 */
class RecordingEvent(var state: Int) : BaseEventBus()
