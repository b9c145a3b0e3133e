/*
 * Loads the options for an information-collection screen from OtherApi and submits the user's
 * choices back to it. Every outcome is reported to the CollectView passed in at construction. Each
 * request runs on the RxJava io scheduler and is observed on the Android main thread, so view
 * callbacks run on the UI thread. The OtherApi instance is built lazily through OtherApiProvider
 * and then reused by both calls.
 */
package app.earn.presenter;

import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.OtherApi;
import com.zenvivo.recorder.util.LogUtils;

import app.earn.view.CollectPresenter;
import app.earn.view.CollectView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class InfoCollectPresenter implements CollectPresenter {
    public final CollectView view;
    /**
     * Kotlin Lazy that holds the OtherApi. Retrofit creates it on the first getValue call, not in
     * the constructor, and later calls get the same instance.
     */
    public final Lazy otherApiLazy;

    public InfoCollectPresenter(CollectView view) {
        this.view = view;
        this.otherApiLazy = LazyKt.lazy(OtherApiProvider.INSTANCE);
    }

    /**
     * The Lazy is untyped, so the cast restores the OtherApi type. The first call here triggers
     * OtherApiProvider.invoke.
     */
    public final OtherApi getOtherApi() {
        Object value = this.otherApiLazy.getValue();
        return (OtherApi) value;
    }

    public final CollectView getView() {
        return this.view;
    }

    @Override
    public void loadCollectInfo() {
        // Any failure shows the empty state: a network error, a status_code other than 1, null
        // data, or fewer than two inner lists. The view is never left without a callback.
        getOtherApi().getInfoCollectList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<List<String>>>>() {
                        @Override
                        public void onError(ErrorMsg errorMsg) {
                            InfoCollectPresenter.this.getView().showCollectEmpty();
                        }

                        @Override
                        public void onNext(NetData<List<List<String>>> data) {
                            LogUtils.d("InfoCollectPresenter getCollectInfoList data=" + data);
                            if (data.status_code == 1) {
                                List<List<String>> list = data.data;
                                if (list != null) {
                                    // Only the first two inner lists are used and any further ones
                                    // are ignored. For example, data [["a","b"],["x"],["z"]] calls
                                    // showCollectLists(["a","b"], ["x"]), while [["a"]] falls
                                    // through to showCollectEmpty.
                                    if (list.size() >= 2) {
                                        InfoCollectPresenter.this.getView().showCollectLists(list.get(0), list.get(1));
                                    } else {
                                        InfoCollectPresenter.this.getView().showCollectEmpty();
                                    }
                                } else {
                                    InfoCollectPresenter.this.getView().showCollectEmpty();
                                }
                            } else {
                                InfoCollectPresenter.this.getView().showCollectEmpty();
                            }
                        }
                    });
    }

    @Override
    public void updateCollectInfo(final String collectReason, final String collectIndustry, final String collectUser, final String collectScene) {
        // A request is sent only if reason or industry is non-empty, and user and scene alone do
        // not count. For example, reason "", industry null and user "x" reports
        // showCollectSelected(false) without any network call.
        if ((collectReason == null || collectReason.length() == 0)
                && (collectIndustry == null || collectIndustry.length() == 0)) {
            this.view.showCollectSelected(false);
        } else {
            // All four values are sent as given, so an empty reason or industry reaches the server
            // when the other one is set.
            this.getOtherApi().updateInfoCollect(collectReason, collectIndustry, collectUser, collectScene)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<NetData<Object>>() {
                            @Override
                            public void onError(ErrorMsg errorMsg) {
                                InfoCollectPresenter.this.getView().showCollectSelected(false);
                            }

                            @Override
                            public void onNext(NetData<Object> data) {
                                LogUtils.d("InfoCollectPresenter updateCollectInfo data=" + data);
                                // Only status_code 1 counts as saved. Any other code, and any
                                // transport error, reports false to the view.
                                if (data.status_code == 1) {
                                    InfoCollectPresenter.this.getView().showCollectSelected(true);
                                } else {
                                    InfoCollectPresenter.this.getView().showCollectSelected(false);
                                }
                            }
                        });
        }
    }

    /**
     * Kotlin Function0 handed to LazyKt.lazy as the initializer. One shared INSTANCE is enough
     * because it holds no state.
     */
    public static final class OtherApiProvider extends Lambda<OtherApi> implements Function0<OtherApi> {
        public static final InfoCollectPresenter.OtherApiProvider INSTANCE = new InfoCollectPresenter.OtherApiProvider();

        public OtherApiProvider() {
            // The value passed to the Kotlin Lambda base class is the function's arity, zero
            // parameters for invoke.
            super(0);
        }

        @Override
        public final OtherApi invoke() {
            return RM.getInstance().create(OtherApi.class);
        }
    }
}
