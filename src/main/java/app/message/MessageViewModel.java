package app.message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import app.core2.UserSession;

import com.zenvivo.recorder.bean.MsgResponse;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Holds paging state and the observable message data for the current user. userId is read once
 * here, so a later change of the session user is not seen by this instance.
 */
public final class MessageViewModel {
    /**
     * 1-based page number. It starts at 1, FetchListener advances it after each non-null response,
     * and resetPageIndex sets it back to 1.
     */
    public int pageIndex;
    public final int pageSize;
    public final String userId;
    public final MutableLiveData<Integer> unreadSizeData;
    public final LiveData<Integer> unreadSize;
    public final MutableLiveData<MsgResponse> msgListData;
    public final LiveData<MsgResponse> msgList;
    public final MutableLiveData<Boolean> readAllData;
    public final LiveData<Boolean> readAll;
    {
        pageIndex = 1;
        pageSize = 20;
        userId = UserSession.Companion.getLazyInstance().getUserId();
        unreadSizeData = new MutableLiveData<Integer>();
        unreadSize = unreadSizeData;
        msgListData = new MutableLiveData<MsgResponse>();
        msgList = msgListData;
        readAllData = new MutableLiveData<Boolean>();
        readAll = readAllData;
    }

    public final LiveData<MsgResponse> getMsgList() {
        return msgList;
    }

    /**
     * Requests page pageIndex with 20 items per page. Call resetPageIndex first to reload from the
     * first page.
     */
    public final void fetchMessages(String readSign) {
        Intrinsics.checkNotNullParameter(readSign, "readSign");
        Ref.ObjectRef<MsgResponse> result = new Ref.ObjectRef<MsgResponse>();
        RequestUtils.getInstance().getMsgList(
                userId, String.valueOf(pageIndex), String.valueOf(pageSize), readSign, new FetchListener(result, this));
    }

    public final LiveData<Boolean> getReadAll() {
        return readAll;
    }

    public final LiveData<Integer> getUnreadSize() {
        return unreadSize;
    }

    public final void fetchUnreadSize() {
        RequestUtils.getInstance().getUnreadSize(userId, new RequestUtils.ResponseListener() {
            @Override
            public void getError(int errorCode, String info) {
                LogUtils.e(info);
            }

            @Override
            public void getResult(String result) {
                // a missing or non-numeric result counts as zero unread messages
                int size = 0;
                if (result != null) {
                    Integer parsed = StringsKt.toIntOrNull(result);
                    if (parsed != null) {
                        size = parsed;
                    }
                }
                unreadSizeData.postValue(size);
                LogUtils.e(getUnreadSize().toString());
            }
        });
    }

    public final void readAllMessages() {
        RequestUtils.getInstance().readALLMsg(userId, new RequestUtils.ResponseListener() {
            @Override
            public void getError(int errorCode, String info) {
                LogUtils.e(info);
            }

            // Any successful response, whatever its text, marks everything as read. Errors are
            // only logged and readAll keeps its value.
            @Override
            public void getResult(String result) {
                readAllData.postValue(Boolean.TRUE);
            }
        });
    }

    public final void readMessage(String notifyId) {
        Intrinsics.checkNotNullParameter(notifyId, "notifyId");
        RequestUtils.getInstance().readMsg(userId, notifyId, new ReadListener());
    }

    public final void resetPageIndex() {
        pageIndex = 1;
    }
}
