/*
 * Pages through the user's coin detail records from the store API and turns them into one flat
 * list of month headers and their items for the view. loadGroups clears the collected state when
 * asked for page 1, then fetches a page on the io scheduler and handles the reply on the main
 * thread. A successful reply goes through onDataLoaded to populate. populate merges the page into
 * monthDetails and detailsByMonth, which persist across pages, and then rebuilds and sends the
 * whole group list from them. The store service and the user token are each resolved once, on
 * first use.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.BeanDetailData;
import com.zenvivo.recorder.entity.BeanGroupData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.service.StoreApi;
import com.zenvivo.recorder.util.LogUtils;

import app.earn.view.GroupPresenter;
import app.earn.view.GroupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

// 明细列表的Presenter：分页加载明细数据，按月份分组后交给视图展示
public final class CoinDetailPresenter implements GroupPresenter {
    public final GroupView view;
    public final Lazy storeService$delegate;
    public final Lazy token$delegate;
    /**
     * Insertion order decides the order of month headers. Whether a month repeated on a later page
     * is stored once depends on MonthDetail's equality.
     */
    public final LinkedHashSet<BeanDetailData.MonthDetail> monthDetails;
    /**
     * Keyed by each item's yearAndMonth string and read back with MonthDetail.getYearMonth(), so
     * an item shows only if some month's yearMonth equals its key.
     */
    public final HashMap<String, List<BeanDetailData.BeanDetail>> detailsByMonth;

    public CoinDetailPresenter(GroupView mView) {
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.view = mView;
        // Both lazies compute once and keep the value, so the token read on first use stays in use
        // for this presenter's lifetime even if the session user changes.
        this.storeService$delegate = LazyKt.lazy(CoinDetailStoreServiceProvider.INSTANCE);
        this.token$delegate = LazyKt.lazy(CoinDetailTokenProvider.INSTANCE);
        this.monthDetails = new LinkedHashSet<>();
        this.detailsByMonth = new HashMap<>();
    }

    /**
     * Static bridge that the anonymous network observer calls to hand a successful page to
     * populate.
     */
    public static final void onDataLoaded(CoinDetailPresenter presenter, BeanDetailData data) {
        presenter.populate(data);
    }

    /**
     * data must be non-null; the only caller checks this before calling.
     */
    public final void populate(BeanDetailData data) {
        List<BeanGroupData> groups = new ArrayList<>();
        List<BeanDetailData.BeanDetail> details = data.getList();
        if (details != null) {
            for (BeanDetailData.BeanDetail beanDetail : details) {
                String yearAndMonth = beanDetail.getYearAndMonth();
                // An item with a null yearAndMonth gets no list, and since no null key is ever
                // put, the get below returns null and the item is silently dropped.
                if (yearAndMonth != null && !detailsByMonth.containsKey(yearAndMonth)) {
                    detailsByMonth.put(beanDetail.getYearAndMonth(), new ArrayList<>());
                }
                List<BeanDetailData.BeanDetail> sameMonth = detailsByMonth.get(beanDetail.getYearAndMonth());
                if (sameMonth != null) {
                    sameMonth.add(beanDetail);
                }
            }
        }

        List<BeanDetailData.MonthDetail> monthList = data.getMonthList();
        if (monthList != null) {
            for (BeanDetailData.MonthDetail monthDetail : monthList) {
                monthDetails.add(monthDetail);
            }
        }

        // The list is rebuilt from every month collected so far, so each page sends the full
        // accumulated list, not just the new page.
        for (BeanDetailData.MonthDetail monthDetail : monthDetails) {
            // Header entry for the month: it carries the MonthDetail and no detail item, and it is
            // added even when the month has no items.
            groups.add(new BeanGroupData(true, false, false, null, monthDetail, 14, null));
            List<BeanDetailData.BeanDetail> monthItems = detailsByMonth.get(monthDetail.getYearMonth());
            if (monthItems == null) {
                continue;
            }
            int index = 0;
            // Worked example: a month with three items gets the first style at index 0, the middle
            // style at index 1 and the last style at index 2; a month with one item takes the
            // first-style branch only, because index 0 is tested before the last-index check.
            for (BeanDetailData.BeanDetail detail : monthItems) {
                int nextIndex = index + 1;
                // index can only become negative after int overflow, which throwIndexOverflow
                // reports instead of producing wrong positions.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                // 月内首项、末项与中间项使用不同的分组样式
                groups.add(index == 0 ? new BeanGroupData(false, true, false, detail, null, 20, null) : (index == monthItems.size() - 1) ? new BeanGroupData(false, false, true, detail, null, 18, null) : new BeanGroupData(false, false, false, detail, null, 22, null));
                index = nextIndex;
            }
        }

        GroupView view = this.view;
        Integer total = data.getTotal();
        // When the server sends no total, the number of months collected is used instead; for
        // example, two months gathered with a null total gives 2.
        view.showGroups(groups, total == null ? monthDetails.size() : total.intValue());
    }

    public final StoreApi getStoreService() {
        Object value = storeService$delegate.getValue();
        // checkNotNullExpressionValue throws if RM's create returned null, so callers always get a
        // non-null StoreApi.
        Intrinsics.checkNotNullExpressionValue(value, "<get-mStoreService>(...)");
        return (StoreApi) value;
    }

    public final String getToken() {
        return (String) token$delegate.getValue();
    }

    public final GroupView getView() {
        return view;
    }

    @Override
    public void loadGroups(int pageIndex, int pageSize) {
        // 网络联网
        String mToken = this.getToken();
        // Page 1 means a fresh load: dropping the collected months and items stops a refresh from
        // repeating entries, while higher pages append to what is kept.
        if (pageIndex == 1) {
            this.monthDetails.clear();
            this.detailsByMonth.clear();
        }
        // The request runs on the io scheduler and both callbacks run on the main thread, which is
        // where populate reads and writes the shared collections.
        getStoreService().getBeanDetail(mToken, pageIndex, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<BeanDetailData>>() {
            @Override // NetObserver
            public void onError(ErrorMsg msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                CoinDetailPresenter.this.getView().showLoadError();
            }

            @Override // NetObserver
            public void onNext(NetData<BeanDetailData> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                LogUtils.d(Intrinsics.stringPlus("CoinDetailListPresenter getSignInData data=", data));
                // Only status_code 1 with non-null data counts as success; any other code, null
                // data or a network error ends in showLoadError.
                if (data.status_code != 1) {
                    CoinDetailPresenter.this.getView().showLoadError();
                } else {
                    BeanDetailData beanDetailData = data.data;
                    if (beanDetailData != null) {
                        onDataLoaded(CoinDetailPresenter.this, beanDetailData);
                    } else {
                        CoinDetailPresenter.this.getView().showLoadError();
                    }
                }

            }
        });
    }
}
