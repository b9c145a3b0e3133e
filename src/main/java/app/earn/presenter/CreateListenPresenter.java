/*
 * Creates a new listen list on the server and reports the result to a ListenView. updateListen
 * sends only the listen's menu name through ListenApi. The request runs on the io scheduler and
 * the result is handled on the main thread. Success hands back the listen object that was passed
 * in, with code 1. Any failure shows a message with code 2.
 */
package app.earn.presenter;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.ListenApi;

import app.earn.view.ListenView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

/**
 * 新建歌单
 */
public final class CreateListenPresenter implements app.earn.view.ListenPresenter {

    public final ListenView view;

    public CreateListenPresenter(ListenView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    public final ListenView getView() {
        return this.view;
    }

    @Override // ListenPresenter
    public void updateListen(TbListen listen) {
        Intrinsics.checkNotNullParameter(listen, "listen");
        // Only getMenuName() is sent; the other fields of listen are not part of the request.
        RM.getInstance().create(ListenApi.class).createListen(listen.getMenuName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<Object>>() {
            @Override // NetObserver
            public void onError(ErrorMsg msg) {
                // Any network error shows the same localized generic text with code 2; the
                // ErrorMsg content is not shown.
                String message = MyApplication.getAppContext().getString(R.string.text_network_error);
                Intrinsics.checkNotNullExpressionValue(message, "getContext().getString(\n\u2026tring.text_network_error)");

                view.showListenResult(2, message);
            }

            @Override // NetObserver
            public void onNext(NetData<Object> data) {
                Intrinsics.checkNotNullParameter(data, "t");
                if (data.status_code == 1) {
                    // The caller's own listen object is returned unchanged; the server's response
                    // data is not read.
                    view.showListen(1, listen);
                    return;
                }

                String statusMsg = data.status_msg;
                // checkNotNullExpressionValue throws if the server's status_msg is null, so this
                // failure path needs a non-null message.
                Intrinsics.checkNotNullExpressionValue(statusMsg, "t.status_msg");

                view.showListenResult(2, statusMsg);
            }
        });
    }
}
