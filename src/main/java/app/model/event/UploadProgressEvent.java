/*
 * BaseEvent with three public counters that start at 0 and are set after construction.
 */
package app.model.event;

import app.core2.BaseEvent;

public class UploadProgressEvent extends BaseEvent {
    public int total;
    public int uploaded;
    public int failed;
}
