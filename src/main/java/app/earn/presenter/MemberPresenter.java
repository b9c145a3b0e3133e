/*
 * Loads three independent pieces of data for a membership screen: the current user's profile, the
 * purchasable product list and the member rights. Each is pushed to the MemberView when it
 * arrives. The store and member service proxies are created lazily on first use, while the user
 * service proxy is created anew from the retrofit manager on every loadUser call. Each request
 * subscribes on the IO scheduler and delivers on the Android main thread. The three loads share no
 * state, so they can be called in any order.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.MemberRightInfo;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.entity.User;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.MemberApi;
import com.zenvivo.recorder.retrofit.service.StoreApi;
import com.zenvivo.recorder.retrofit.service.UserApi;

import app.core2.UserSession;
import app.earn.view.MemberView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

public final class MemberPresenter implements
        app.earn.view.MemberPresenter {

    private final MemberView view;

    private final Lazy storeService =
            LazyKt.lazy(() -> RM.getInstance().create(StoreApi.class));
    private final Lazy memberService =
            LazyKt.lazy(() -> RM.getInstance().create(MemberApi.class));

    public MemberPresenter(MemberView mView) {
        this.view = mView;
    }

    public final MemberApi getMemberService() {
        return (MemberApi) memberService.getValue();
    }

    public final StoreApi getStoreService() {
        return (StoreApi) storeService.getValue();
    }

    public final MemberView getView() {
        return view;
    }

    @Override
    public void loadUser() {
        // The user id is read from the session at call time. Unlike the other two loads, an empty
        // id is not rejected here and is sent as is.
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        RM.getInstance()
                .create(UserApi.class)
                .getUserInfo(userId, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<User>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        // The base handler runs first, then the view gets null, so a failed or
                        // rejected request still reaches showUser instead of leaving the view
                        // without a result.
                        super.onError(msg);
                        getView().showUser(null);
                    }

                    @Override
                    public void onNext(NetData<User> t) {
                        if (t.status_code == 1) {
                            getView().showUser(t.data);
                        } else {
                            getView().showUser(null);
                        }
                    }
                });

    }

    @Override
    public void loadProducts() {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        // Without a user id no request is made and the view receives no callback at all.
        if (userId.length() == 0) {
            return;
        }
        // This screen passes 1 where StorePresenter passes 0 to the same getPayGoodsList call.
        getStoreService().getPayGoodsList(userId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<ProductData>>>() {
                    @Override
                    public void onNext(NetData<List<ProductData>> data) {
                        // Only status 1 with a non-null list reaches the view, and an empty list
                        // is still passed on. This observer makes no view call for a failure code
                        // or a transport error, so the view keeps whatever it showed before.
                        if (data.status_code == 1) {
                            List<ProductData> products = data.data;
                            if (products != null) {
                                getView().showProducts(products);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadMemberRights() {
        getMemberService().getMemberRights()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<MemberRightInfo>>>() {
                    @Override
                    public void onNext(NetData<List<MemberRightInfo>> data) {
                        // Follows the same rule as loadProducts: rights are shown only on status 1
                        // with a non-null list, and the view hears nothing on failure.
                        if (data.status_code == 1) {
                            List<MemberRightInfo> beans = data.data;
                            if (beans != null) {
                                getView().showMemberRights(beans);
                            }
                        }
                    }
                });
    }
}
