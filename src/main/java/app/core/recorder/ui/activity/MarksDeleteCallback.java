/*
 * Handles the server's reply to deleting marks. Success only fetches the mark list again and does
 * not read the reply body. An error posts its message text as message 0.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * After marks were deleted, the mark list is fetched again.
 */
public class MarksDeleteCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public MarksDeleteCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.fetchMarks();
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
