/*
 * Payload-free event that AudioPlayChannelManager posts for the stop call.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class StopEvent extends BaseEvent {
}
