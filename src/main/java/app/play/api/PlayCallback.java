/*
 * Reports one of three outcomes: success with a path, failure with a message, or cancellation.
 */
package app.play.api;

public interface PlayCallback {

    void onSuccess(String path);

    void onError(String msg);

    void onCancel();
}
