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

import e.c.z.b.a;

import f.a0.d.m;

/**
 * 新建歌单
 */
public final class CreateListenPresenter implements app.earn.view.ListenPresenter {

    public final ListenView view;

    public CreateListenPresenter(ListenView view) {
        m.e(view, "view");
        this.view = view;
    }

    public final ListenView getView() {
        return this.view;
    }

    @Override // ListenPresenter
    public void updateListen(TbListen listen) {
        m.e(listen, "listen");
        // Only the menu name is sent; on status 1 the view gets back the same listen object with
        // code 1.
        RM.getInstance().create(ListenApi.class).createListen(listen.getMenuName()).subscribeOn(e.c.h0.a.b()).observeOn(a.a()).subscribe(new NetObserver<NetData<Object>>() {
            @Override // NetObserver
            public void onError(ErrorMsg msg) {
                // A network error and a rejected request both report code 2; only the message text
                // differs.
                String string = MyApplication.getAppContext().getString(R.string.text_network_error);
                m.d(string, "getContext().getString(\n\u2026tring.text_network_error)");

                view.showListenResult(2, string);
            }

            @Override // NetObserver
            public void onNext(NetData<Object> data) {
                m.e(data, "t");
                if (data.status_code == 1) {
                    view.showListen(1, listen);
                    return;
                }

                ListenView listenView = view;
                String str = data.status_msg;
                // The server's status message is shown to the user as it arrives.
                m.d(str, "t.status_msg");

                listenView.showListenResult(2, str);
            }
        });
    }
}
