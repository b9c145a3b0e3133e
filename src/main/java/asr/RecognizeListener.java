/*
 * Receives socket lifecycle events and raw text messages from the socket manager.
 */
package asr;

import org.json.JSONException;

public interface RecognizeListener {
    void onOpen() throws JSONException;

    void onClose();

    void onError(String error);

    void onMessage(String text);
}
