/*
 * Checks the reply to the evaluation query. A null, blank or literal "null" body counts as no
 * evaluation, and only then, with tipEnabled set, does the tip timer start.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * Without an evaluation of this record yet, the evaluation tip appears 2 s later.
 */
public class EvaluateCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public EvaluateCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        // For example, " null " trims to "null" and starts the timer, while "{}" does not.
        if (activity.tipEnabled && (data == null || data.trim().isEmpty() || "null".equals(data.trim()))) {
            activity.startTipTimer();
        }
    }

    @Override
    public void getError(int code, String msg) {
        // An error only shows a toast; the tip is not scheduled.
        activity.sendUiMessage(0, msg);
    }
}
