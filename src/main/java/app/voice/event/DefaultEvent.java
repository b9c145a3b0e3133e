/*
 * Payload-free event type that adds nothing beyond BaseEvent.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class DefaultEvent extends BaseEvent {
}
