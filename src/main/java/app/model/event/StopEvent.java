/*
 * Field-less BaseEvent subclass with an explicit empty constructor.
 */
package app.model.event;

import app.core2.BaseEvent;

public final class StopEvent extends BaseEvent {
    public StopEvent() {
    }
}
