package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * The edited text is saved on the server; with share set, the link is shared afterwards.
 */
public class TextInfoUpdateCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;
    public final boolean share;

    public TextInfoUpdateCallback(AudioDetailActivity activity, boolean share) {
        this.activity = activity;
        this.share = share;
    }

    @Override
    public void getResult(String data) {
        activity.pendingSave = false;
        if (share) {
            activity.shareLink();
        }
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
