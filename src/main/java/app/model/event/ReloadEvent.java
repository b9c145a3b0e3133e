/*
 * Empty BaseEvent subclass, distinguished by its type alone.
 */
package app.model.event;

import app.core2.BaseEvent;

public class ReloadEvent extends BaseEvent {
}
