/*
 * BaseEvent carrying one mutable integer progress value set at construction.
 */
package app.model.event;

import app.core2.BaseEvent;

public class ProgressEvent extends BaseEvent {
    public int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }
}
