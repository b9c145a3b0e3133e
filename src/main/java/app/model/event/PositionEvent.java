/*
 * BaseEvent holding start and end integers; the constructor always overwrites the -1 initialisers.
 */
package app.model.event;

import app.core2.BaseEvent;

public class PositionEvent extends BaseEvent {
    public int start = -1;
    public int end = -1;

    public PositionEvent(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
