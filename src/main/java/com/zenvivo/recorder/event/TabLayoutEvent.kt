/*
 * Plain class outside BaseEventBus holding one read-only isShow flag.
 */
package com.zenvivo.recorder.event

class TabLayoutEvent (val isShow : Boolean)
