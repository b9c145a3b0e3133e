/*
 * Loads one page of the signed-in user's orders and shows either the list with its total or an
 * empty state. The StoreApi is created lazily through OrderStoreServiceLoader. Every failure, from
 * a missing user to a network error, a bad status or a null page, ends in showOrdersEmpty.
 */
package app.earn.presenter;

import com.zenvivo.recorder.OrderBean;
import com.zenvivo.recorder.entity.PageData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.service.StoreApi;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.OrderPresenter;
import app.earn.view.OrderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OrderListPresenter implements OrderPresenter {
    public final OrderView view;
    /**
     * Holds the StoreApi, created on the first getStoreApi call and reused after that.
     */
    public final Lazy storeService;

    public OrderListPresenter(OrderView mView) {
        view = mView;
        storeService = LazyKt.lazy(OrderStoreServiceLoader.INSTANCE);
    }

    @Override
    public void loadOrders(int page, int pageSize, Integer status) {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        // With no signed-in user no request is made and the empty state is shown at once.
        if (userId.length() == 0) {
            view.showOrdersEmpty();
            return;
        }
        // status is passed as given and may be null; the query is sent to the server unchanged.
        getStoreApi().getOrderList(userId, page, pageSize, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<PageData<OrderBean>>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().showOrdersEmpty();
                    }

                    @Override
                    public void onNext(NetData<PageData<OrderBean>> data) {
                        LogUtils.d("OrderListPresenter getProductList getOrderList=" + data);
                        // Only status 1 with a non-null page shows orders; both other branches
                        // fall back to the empty state.
                        if (data.status_code == 1) {
                            PageData<OrderBean> page = data.data;
                            if (page != null) {
                                getView().showOrders(page.getList(), page.getTotal());
                            } else {
                                getView().showOrdersEmpty();
                            }
                        } else {
                            getView().showOrdersEmpty();
                        }
                    }
                });
    }

    public final StoreApi getStoreApi() {
        return (StoreApi) storeService.getValue();
    }

    public final OrderView getView() {
        return view;
    }
}
