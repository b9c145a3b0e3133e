/*
 * Sends a result for a menu entry to the link service for the signed-in user and reports success
 * or failure to the SaveRssView. The lazily created link service proxy runs the request on the IO
 * scheduler and the callback on the main thread. Every outcome ends in exactly one view call.
 * Status 1 shows success, other codes pass on the server's code and message, and a missing user id
 * or a transport error gives code -1.
 */
package app.earn.presenter;

import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.LinkApi;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.SaveRssPresenter;
import app.earn.view.SaveRssView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class RssResultPresenter implements SaveRssPresenter {

    private final SaveRssView view;

    private final Lazy linkService = LazyKt.lazy(() -> RM.getInstance().create(LinkApi.class));

    public RssResultPresenter(SaveRssView mView) {
        this.view = mView;
    }

    public final LinkApi getLinkService() {
        return (LinkApi) linkService.getValue();
    }

    public final SaveRssView getView() {
        return view;
    }

    @Override
    public void saveRssResult(int menuId, String data) {
        // The full payload goes to the debug log before any check, even when the user id turns out
        // to be empty.
        LogUtils.d("RssResultPresenter saveRssResult menuId=" + menuId + ",data=" + data);
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        // An empty id is reported to the view as failure code -1, and no request is sent.
        if (userId.length() == 0) {
            view.showSaveRssResultFailed(-1, "userid为空！");
            return;
        }
        getLinkService().saveRssResult(userId, "2", menuId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<Object>>() {
                    @Override
                    public void onNext(NetData<Object> netData) {
                        LogUtils.d("RssResultPresenter saveRssResult saveRssResult=" + netData);
                        if (netData.status_code == 1) {
                            getView().showSaveSuccess();
                        } else {
                            getView().showSaveRssResultFailed(netData.status_code, netData.status_msg);
                        }
                    }

                    // The ErrorMsg content is not used, so every transport error reaches the view
                    // with the same code -1 as a missing user id.
                    @Override
                    public void onError(ErrorMsg msg) {
                        // code -1 with the interface's default message
                        SaveRssView.DefaultArgs.showSaveRssResultFailed(getView(), -1, null, 2, null);
                    }
                });
    }
}
