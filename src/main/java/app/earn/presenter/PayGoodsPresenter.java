/*
 * Fetches the goods that can be bought for the signed-in user and shows them, or an empty state.
 * The StoreApi is created lazily through PayGoodsStoreServiceLoader on the first refresh. A
 * missing user makes refresh a no-op, while network errors, bad statuses and null data all lead to
 * showEmptyState.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.service.StoreApi;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.ProductPresenter;
import app.earn.view.ProductView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

public final class PayGoodsPresenter implements ProductPresenter {
    public final ProductView view;
    public final Lazy storeService;

    public PayGoodsPresenter(ProductView mView) {
        view = mView;
        storeService = LazyKt.lazy(PayGoodsStoreServiceLoader.INSTANCE);
    }

    @Override
    public void refresh() {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        // Unlike OrderListPresenter, a missing user returns without any view call, so the view
        // keeps its current state.
        if (userId.length() == 0) {
            return;
        }
        // The second argument is always 0 for this call.
        getStoreApi().getPayGoodsList(userId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<ProductData>>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().showEmptyState();
                    }

                    @Override
                    public void onNext(NetData<List<ProductData>> data) {
                        LogUtils.d("PayGoodsPresenter getPayGoodsList data=" + data);
                        // The product list is shown only when the status is 1 and the data is
                        // non-null.
                        if (data.status_code == 1) {
                            List<ProductData> goods = data.data;
                            if (goods != null) {
                                getView().showProducts(goods);
                            } else {
                                getView().showEmptyState();
                            }
                        } else {
                            getView().showEmptyState();
                        }
                    }
                });
    }

    public final StoreApi getStoreApi() {
        return (StoreApi) storeService.getValue();
    }

    public final ProductView getView() {
        return view;
    }
}
