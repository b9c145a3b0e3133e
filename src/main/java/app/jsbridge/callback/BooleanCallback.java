/*
 * Callback interface through which a caller hands back one boolean result.
 */
package app.jsbridge.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
