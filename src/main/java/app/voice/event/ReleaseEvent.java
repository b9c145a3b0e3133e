/*
 * Payload-free event type adding nothing beyond BaseEvent.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class ReleaseEvent extends BaseEvent {
}
