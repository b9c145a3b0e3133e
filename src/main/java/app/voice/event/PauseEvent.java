/*
 * Payload-free event that AudioPlayChannelManager posts for the pause call.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class PauseEvent extends BaseEvent {
}
