package app.message;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.MsgResponse;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;

import f.a0.d.v;

public final class FetchListener implements RequestUtils.ResponseListener {
    public final v<MsgResponse> msgRef;
    public final MessageViewModel viewModel;

    public FetchListener(v<MsgResponse> msgRef, MessageViewModel viewModel) {
        super();
        this.msgRef = msgRef;
        this.viewModel = viewModel;
    }

    @Override
    public void getResult(String result) {
        // A null result posts nothing and leaves pageIndex unchanged, so the next fetch asks for
        // the same page again. Errors do the same.
        if (result != null) {
            msgRef.a = new Gson().fromJson(result, MsgResponse.class);
            LogUtils.d(msgRef.a.toString());
            viewModel.msgListData.i(msgRef.a);
            int index = viewModel.pageIndex;
            viewModel.pageIndex = index + 1;
        }

    }

    @Override
    public void getError(int errorCode, String info) {
        LogUtils.e(info);
    }
}
