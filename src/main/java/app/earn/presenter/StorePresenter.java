/*
 * Requests the purchasable product list for the signed-in user from a lazily created store service
 * and shows it on the VipProductView. The request runs on the IO scheduler and the result arrives
 * on the main thread. Every response ends in either showProducts with a non-empty list or
 * showProductsEmpty. The only exception is an empty user id, where nothing is sent and the view is
 * not called.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;

import app.core2.UserSession;
import app.earn.view.VipProductPresenter;
import app.earn.view.VipProductView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Collection;
import java.util.List;

public final class StorePresenter implements VipProductPresenter {

    private final VipProductView view;

    private final Lazy storeService =
            LazyKt.lazy(() -> RM.getInstance().create(StoreApi.class));

    public StorePresenter(VipProductView mView) {
        this.view = mView;
    }

    public final StoreApi getStoreService() {
        return (StoreApi) storeService.getValue();
    }

    public final VipProductView getView() {
        return view;
    }

    @Override
    public void loadProducts() {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (userId.length() == 0) {
            return;
        }
        // The 0 here is the value MemberPresenter replaces with 1 in the same call.
        getStoreService().getPayGoodsList(userId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<ProductData>>>() {
                    @Override
                    public void onNext(NetData<List<ProductData>> data) {
                        // A null or empty list, any status other than 1 and a transport error are
                        // all treated alike and reported as the empty state.
                        if (data.status_code == 1) {
                            Collection products = data.data;
                            if (products == null || products.isEmpty()) {
                                getView().showProductsEmpty();
                            } else {
                                getView().showProducts(data.data);
                            }
                        } else {
                            getView().showProductsEmpty();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().showProductsEmpty();
                    }
                });
    }
}
