/*
 * Five recording commands.
 */
package app.voice.event;

public enum RecordingOperation {
    START,
    PAUSE,
    RESUME,
    STOP,
    CANCEL;

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static final RecordingOperation[] allOperations() {
        return new RecordingOperation[]{START, PAUSE, RESUME, STOP, CANCEL};
    }
}
