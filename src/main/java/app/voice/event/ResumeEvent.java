/*
 * Payload-free event that AudioPlayChannelManager posts for the resume call.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class ResumeEvent extends BaseEvent {
}
