package app.core.recorder.ui.activity;

import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * The server answers 1 when its text is newer than the local copy: then it is fetched again.
 * Otherwise the local copy is shown (message 17).
 */
public class UpdateTimeCheckCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;
    public final AudioTextBean localBean;

    public UpdateTimeCheckCallback(AudioDetailActivity activity, AudioTextBean localBean) {
        this.activity = activity;
        this.localBean = localBean;
    }

    @Override
    public void getResult(String data) {
        if (data != null && "1".equals(data.trim())) {
            activity.fetchAudioTextWhenEqual1();
        } else {
            activity.sendUiMessage(17, localBean);
        }
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(17, localBean);
    }
}
