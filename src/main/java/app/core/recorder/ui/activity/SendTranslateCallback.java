/*
 * Handles the server's reply to sending a translation. Success asks for the result at once instead
 * of waiting for the progress timer's 25-tick poll. An error posts message 10 rather than the
 * usual 0.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * The translation was accepted; its result is polled by the progress timer.
 */
public class SendTranslateCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public SendTranslateCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.queryTranslateResult();
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(10, msg);
    }
}
