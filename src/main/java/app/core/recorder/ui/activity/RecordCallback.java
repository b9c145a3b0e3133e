/*
 * Handles the server's reply for a record's details. The reply is parsed with Gson into a
 * RecordBean and stored on the page first, then message 9 is posted so its handler finds the new
 * bean. Errors post message 0.
 */
package app.core.recorder.ui.activity;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.RecordBean;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.RequestUtils;

/**
 * Keeps the record's details; message 9 shows them.
 */
public class RecordCallback implements RequestUtils.ResponseListener {
    public final AudioDetailActivity activity;

    public RecordCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(String data) {
        activity.recordBean = new Gson().fromJson(data, RecordBean.class);
        activity.sendUiMessage(9, true);
    }

    @Override
    public void getError(int code, String msg) {
        activity.sendUiMessage(0, msg);
    }
}
