/*
 * Handles the server's reply to adding a mark. On success it posts the mark-added text as message
 * 0 and fetches the marks again, so the kept list includes the new one. On failure it posts the
 * server message.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * After a mark was added, the mark list is fetched again.
 */
public class MarksAddCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public MarksAddCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.sendUiMessage(0, activity.getString(com.zenvivo.recorder.R.string.detail_mark_added));
        activity.fetchMarks();
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
