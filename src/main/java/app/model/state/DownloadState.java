/*
 * Six lowercase states from none to finish; ordinals follow declaration order.
 */
package app.model.state;

public enum DownloadState {
    none,
    waiting,
    downloading,
    pause,
    fail,
    finish
    ;
}
