package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * A result with its "end" text finishes translate mode (message 13); otherwise polling goes on.
 */
public class TranslateResultCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public TranslateResultCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        if (data != null && data.contains("\"end\"")) {
            activity.sendUiMessage(13, data);
        }
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
