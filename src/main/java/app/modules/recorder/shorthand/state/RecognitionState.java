package app.modules.recorder.shorthand.state;

/**
 * States of the voice shorthand page's record button.
 */
public enum RecognitionState {
    /** Nothing recorded yet. */
    NOT_RECOGNITION,
    /** Waiting for the shorthand lock. */
    LOADING_LOCK,
    /** Recording and recognizing. */
    RECOGNITION_ING,
    /** Stopped; the text can be edited, saved or recorded again. */
    RECOGNITION_STOP
}
