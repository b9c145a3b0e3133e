/*
 * Handles the exchange store: it lists exchangeable products page by page and sends exchange
 * requests for the signed-in user. Both calls share one lazily created StoreApi from
 * ProductStoreServiceLoader. They report failures in different ways: a failed exchange shows the
 * exchange-empty state, while a failed listing only hides the loading indicator.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.ExchangeProductData;
import com.zenvivo.recorder.entity.PageData;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.service.StoreApi;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.ExchangePresenter;
import app.earn.view.ExchangeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ProductListPresenter implements ExchangePresenter {
    public final ExchangeView view;
    /**
     * Created on the first getStoreApi call and then shared by exchangeProduct and getProductList.
     */
    public final Lazy storeService;

    public ProductListPresenter(ExchangeView mView) {
        view = mView;
        storeService = LazyKt.lazy(ProductStoreServiceLoader.INSTANCE);
    }

    @Override
    public void exchangeProduct(int productId, int num, int syncFlag) {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        // Without a signed-in user no request is sent and the view gets no callback.
        if (userId.length() == 0) return;
        // productId, num and syncFlag are passed through unchanged.
        getStoreApi().exchangeProduct(userId, productId, num, syncFlag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<ExchangeProductData>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().showExchangeEmpty();
                    }

                    @Override
                    public void onNext(NetData<ExchangeProductData> data) {
                        LogUtils.d("ProductListPresenter ExchangeProductData data=" + data);
                        // A result is shown only for status 1 with non-null data; every other
                        // outcome shows the exchange-empty state.
                        if (data.status_code == 1) {
                            ExchangeProductData result = data.data;
                            if (result != null) {
                                getView().showExchangeResult(result);
                            } else {
                                getView().showExchangeEmpty();
                            }
                        } else {
                            getView().showExchangeEmpty();
                        }
                    }
                });
    }

    @Override
    public void getProductList(int page, int pageSize) {
        // Listing products needs no user id, unlike exchangeProduct.
        getStoreApi().getProductList(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<PageData<ProductData>>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        // A failed listing only hides the loading indicator, so products already
                        // on screen stay visible.
                        getView().hideLoading();
                    }

                    @Override
                    public void onNext(NetData<PageData<ProductData>> data) {
                        LogUtils.d("ProductListPresenter getProductList data=" + data);
                        if (data.status_code == 1) {
                            PageData<ProductData> page = data.data;
                            if (page != null) {
                                // The total is passed along with the page so the view can judge
                                // whether more pages remain.
                                getView().showExchangeProducts(page.getList(), page.getTotal());
                            } else {
                                getView().hideLoading();
                            }
                        } else {
                            getView().hideLoading();
                        }
                    }
                });
    }

    /**
     * The cast is needed because the Lazy field is declared without a type parameter.
     */
    public final StoreApi getStoreApi() {
        return (StoreApi) storeService.getValue();
    }

    public final ExchangeView getView() {
        return view;
    }
}
