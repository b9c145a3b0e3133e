package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * The new file name is kept on the record info once the server took it.
 */
public class FileNameUpdateCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public FileNameUpdateCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        if (activity.recordInfo != null) {
            activity.recordInfo.fileName = activity.fileNameEdit.getText().toString();
        }
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
