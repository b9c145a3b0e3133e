package app.message;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.MsgResponse;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;

import kotlin.jvm.internal.Ref;

public final class FetchListener implements RequestUtils.ResponseListener {
    public final Ref.ObjectRef<MsgResponse> msgRef;
    public final MessageViewModel viewModel;

    public FetchListener(Ref.ObjectRef<MsgResponse> msgRef, MessageViewModel viewModel) {
        super();
        this.msgRef = msgRef;
        this.viewModel = viewModel;
    }

    @Override
    public void getResult(String result) {
        // A null result posts nothing and leaves pageIndex unchanged, so the next fetch asks for
        // the same page again. Errors do the same.
        if (result != null) {
            msgRef.element = new Gson().fromJson(result, MsgResponse.class);
            LogUtils.d(msgRef.element.toString());
            viewModel.msgListData.postValue(msgRef.element);
            int index = viewModel.pageIndex;
            viewModel.pageIndex = index + 1;
        }

    }

    @Override
    public void getError(int errorCode, String info) {
        LogUtils.e(info);
    }
}
