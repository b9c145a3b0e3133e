package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * The transcript from the server is parsed and shown; without one, the empty view shows.
 */
public class AudioTextCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public AudioTextCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.parseAudioText(data);
        activity.saveLocal();
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(1, msg);
    }
}
