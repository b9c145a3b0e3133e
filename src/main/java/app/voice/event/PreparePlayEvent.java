/*
 * Payload-free event that AudioPlayChannelManager posts for the preparePlay call.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class PreparePlayEvent extends BaseEvent {
}
