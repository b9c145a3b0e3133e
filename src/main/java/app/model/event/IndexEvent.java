/*
 * BaseEvent carrying one mutable integer index set at construction.
 */
package app.model.event;

import app.core2.BaseEvent;

public class IndexEvent extends BaseEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
