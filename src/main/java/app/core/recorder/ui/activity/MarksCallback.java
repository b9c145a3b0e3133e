/*
 * Handles the server's reply for the mark list. The JSON reply is parsed with Gson into a
 * MarkEntityListBean and assigned to the page, replacing any earlier list. An error posts its
 * message text as message 0.
 */
package app.core.recorder.ui.activity;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.MarkEntityListBean;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * Keeps the record's marks for the marks dialog.
 */
public class MarksCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public MarksCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.markListBean = new Gson().fromJson(data, MarkEntityListBean.class);
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
