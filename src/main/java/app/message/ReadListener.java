package app.message;

import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * Marking one message read is only logged. The unread count is not refreshed here.
 */
public final class ReadListener implements RequestUtils.ResponseListener {
    @Override
    public void getResult(String result) {
        LogUtils.d(result);
    }

    @Override
    public void getError(int errorCode, String info) {
        LogUtils.e(info);
    }
}
