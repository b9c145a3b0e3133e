package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * Replaces the shown transcript with the server's newer one: the rows bound so far are dropped
 * first, because updateAudioText appends.
 */
public class AudioTextRefreshCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public AudioTextRefreshCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.sendUiMessage(18, data);
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
