/*
 * Handles the server's reply for play info. The JSON is parsed with Gson into an AudioPlayInfoBean
 * and stored on the page before message 3 is posted, so that message's handler can already read
 * it. Errors post message 0.
 */
package app.core.recorder.ui.activity;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.AudioPlayInfoBean;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * Keeps the play info, then message 3 starts playback.
 */
public class PlayInfoCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public PlayInfoCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.playInfo = new Gson().fromJson(data, AudioPlayInfoBean.class);
        activity.sendUiMessage(3, true);
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
