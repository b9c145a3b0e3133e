package app.voice.event;

import app.core2.BaseEvent;

/**
 * The audio play page is closing. Has no fields, so only its type carries meaning.
 */
public final class ServiceStopEvent extends BaseEvent {
}
