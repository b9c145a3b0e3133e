/*
 * Loads a page of the current user's RSS list through LinkApi and reports it to an RssView. The
 * LinkApi is built lazily by RssLinkServiceFactory on the first getLinkService call and is then
 * reused by the same presenter. Every outcome other than a successful response carrying data ends
 * in showRssEmpty.
 */
package app.earn.presenter;

import com.zenvivo.recorder.bean.RssListBean;
import com.zenvivo.recorder.entity.PageData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.service.LinkApi;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.RssPresenter;
import app.earn.view.RssView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 获取rss列表的接口
 */
public final class RssListPresenter implements RssPresenter {
    @NotNull
    public final RssView view;

    @NotNull
    public final Lazy<LinkApi> linkService$delegate = LazyKt.lazy(RssLinkServiceFactory.INSTANCE);

    @NotNull
    public final LinkApi getLinkService() {
        // The first access runs the factory, and the null check throws if the factory produced
        // null.
        Object value = linkService$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-mLinkService>(...)");
        return (LinkApi) value;
    }

    public RssListPresenter(@NotNull RssView mView) {
        super();
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.view = mView;
    }

    @NotNull
    public final RssView getView() {
        return this.view;
    }

    @Override
    public void loadRssList(int pageNo, int pageSize) {
        // An empty user id shows the empty state without sending a request.
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (userId.length() == 0) {
            view.showRssEmpty();
            return;
        }
        getLinkService().getRssList(userId, pageNo, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<PageData<RssListBean>>>() {
            public void onError(@NotNull ErrorMsg msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                view.showRssEmpty();
            }

            public void onNext(@NotNull NetData<PageData<RssListBean>> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                LogUtils.d(Intrinsics.stringPlus("RssListPresenter getRssList =", data));
                // status_code 1 with a non-null page shows its list and total. Status 1 with null
                // data, or any other code, falls through to showRssEmpty.
                if (data.status_code == 1) {
                    PageData<RssListBean> it = (PageData<RssListBean>) data.data;
                    if (it != null) {
                        view.showRssList(it.getList(), it.getTotal());
                        return;
                    }
                    view.showRssEmpty();
                    return;
                }
                view.showRssEmpty();
            }
        });
    }
}
