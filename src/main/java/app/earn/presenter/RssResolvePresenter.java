/*
 * Resolves an RSS link for the current user through LinkApi and reports either the first result or
 * a failure to an RssResultView. The LinkApi comes lazily from ResolveLinkServiceFactory on first
 * use and is reused after that. Failures reach the view in three ways: a fixed message when the
 * user id is empty, the view's default message for network errors or empty results, and the
 * server's status_msg for other status codes.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.RssResultData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.service.LinkApi;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.RssResultView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 解析rss的接口
 */
public final class RssResolvePresenter implements app.earn.view.RssResolvePresenter {
    @NotNull
    public final RssResultView view;

    @NotNull
    public final Lazy<LinkApi> linkService$delegate = LazyKt.lazy(ResolveLinkServiceFactory.INSTANCE);

    @NotNull
    public final LinkApi getLinkService() {
        Object value = linkService$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-mLinkService>(...)");
        return (LinkApi) value;
    }

    public RssResolvePresenter(@NotNull RssResultView mView) {
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.view = mView;
    }

    public final RssResultView getView() {
        return this.view;
    }

    @Override
    public void resolveRssLink(String url) {
        // url must be non-null, because the Kotlin check throws before any request is made.
        Intrinsics.checkNotNullParameter(url, "url");
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (userId.length() == 0) {
            view.showResolveRssLinkFailed("userid为空！");
            return;
        }
        getLinkService().resolveRssLink(userId, "2", url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<List<RssResultData>>>() {
            public void onError(@NotNull ErrorMsg msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                // Mask 1 makes DefaultArgs use the default value of the message parameter.
                RssResultView.DefaultArgs.showResolveRssLinkFailed(getView(), null, 1, null);
            }

            //网络请求返回的数据类型
            public void onNext(@NotNull NetData<List<RssResultData>> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                LogUtils.d(Intrinsics.stringPlus("RssResolutionPresenter resolveRssLink =", data));
                if (data.status_code == 1) {
                    // True only when the list is non-null and non-empty. Only its first element is
                    // shown, and the rest are ignored.
                    if ((data.data == null || data.data.isEmpty()) ? false : true) {
                        getView().showRssResult(data.data.get(0));
                        return;
                    } else {
                        RssResultView.DefaultArgs.showResolveRssLinkFailed(getView(), null, 1, null);
                        return;
                    }
                }
                RssResultView view = getView();
                String statusMsg = data.status_msg;
                // Throws if the server sends a status other than 1 without a status_msg, so the
                // view never receives null.
                Intrinsics.checkNotNullExpressionValue(statusMsg, "data.status_msg");
                view.showResolveRssLinkFailed(statusMsg);
            }
        });
    }
}
