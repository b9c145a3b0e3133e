/*
 * Handles the server's reply to an abstract update. On success, activity.abstracts is copied into
 * the loaded transcript bean and saved locally; on failure, msg is shown as a toast through
 * message 0.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * After the server took the new abstract, the local copy gets it too.
 */
public class AbstractsUpdateCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public AbstractsUpdateCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        // With no transcript loaded there is no local copy to update, so a success changes
        // nothing.
        if (activity.audioTextBean != null) {
            activity.audioTextBean.setAbstracts(activity.abstracts);
            activity.saveLocal();
        }
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
