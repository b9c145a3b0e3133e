/*
 * Handles the server's reply for a share link. The raw reply string is forwarded unparsed as the
 * payload of message 11. On error, the server message is posted as message 0.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * Message 11 shares the link the server made.
 */
public class ShareLinkCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public ShareLinkCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.sendUiMessage(11, data);
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
