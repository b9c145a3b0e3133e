/*
 * Payloadless class outside the BaseEventBus base, so only its type carries meaning.
 */
package com.zenvivo.recorder.event

class PauseEvent
