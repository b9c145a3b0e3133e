/*
 * Turns the server's answer on whether translation is allowed into message 12 for the activity.
 * Errors become message 0 with the server's text.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * Message 12 shows the translate button when the user may translate.
 */
public class TranslateFunctionCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public TranslateFunctionCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        // Any non-blank answer other than "0" or "false" counts as allowed. Null, blank, " 0 " and
        // "false" all send false.
        activity.sendUiMessage(12, data != null && !data.trim().isEmpty() && !"0".equals(data.trim()) && !"false".equals(data.trim()));
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
