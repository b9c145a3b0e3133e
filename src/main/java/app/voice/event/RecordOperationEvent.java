/*
 * Immutable event carrying one RecordingOperation value, such as START or STOP, stored as passed,
 * null included.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class RecordOperationEvent extends BaseEvent {
    public final RecordingOperation operation;

    public final RecordingOperation getOperation() {
        return this.operation;
    }

    public RecordOperationEvent(RecordingOperation recordingOperation) {
        super();
        this.operation = recordingOperation;
    }
}
