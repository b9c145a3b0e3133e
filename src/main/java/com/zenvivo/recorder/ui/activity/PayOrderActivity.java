/*
 * Shows a paged, filterable list of the user's orders and reloads it each time the screen resumes.
 * The presenter is asked for pages of 10 orders for the current page index and pay type, and its
 * answers come back through showOrders or showOrdersEmpty. These switch between the empty view and
 * the list, replace or append adapter rows, and close the refresh and load-more indicators.
 * mPageIndex and mPayType are shared state: refresh, resume and filter changes reset the page to
 * 1, load-more increments it before asking, and showOrdersEmpty steps it back when a later page
 * has nothing.
 */
package com.zenvivo.recorder.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.OrderBean;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.adapter.OrderAdapter;
import app.earn.view.OrderPresenter;
import app.earn.view.OrderView;
import app.earn.presenter.OrderListPresenter;
import app.dialog2.OrderStatusFilterPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录界面
 */
public final class PayOrderActivity extends BasePresenterActivity<OrderPresenter> implements OrderView,
        OnLoadMoreListener, OnRefreshListener {

    public RecyclerView mRvOrderList;
    public OrderAdapter mOrderListAdapter;
    public SmartRefreshLayout mSmartRefreshLayout;
    /**
     * One-based page of the last request; while it is 1, the next result replaces the list instead
     * of being appended.
     */
    public int mPageIndex = 1;
    public ImageView mIvBack;
    public RelativeLayout mEmptyLayout;
    /**
     * Pay type sent with every request; only the value 2 shows the normal filter icon, and any
     * other value shows the alternate one.
     */
    public Integer mPayType = 2; // 默认查询已支付的
    public OrderStatusFilterPopup mOrderFilterPopup;
    public ImageView mIvOrderFilter;
    public FrameLayout mTitleBar;

    @Override
    public OrderPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    /**
     * Wires the vertical list and both refresh callbacks to this activity; it needs the views
     * found in initView, and any view still null is skipped.
     */
    public void initOrderList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (mRvOrderList != null) {
            mRvOrderList.setLayoutManager(linearLayoutManager);
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener(this);
            mSmartRefreshLayout.setOnLoadMoreListener(this);
        }

        mOrderListAdapter = new OrderAdapter(this, new ArrayList<>());
        if (mRvOrderList != null) {
            mRvOrderList.setAdapter(mOrderListAdapter);
        }
    }

    @Override
    public void showOrders(List<OrderBean> list, int total) {
        // A null list counts as empty; an empty later page leaves the rows as they are and drops
        // through to the total check and indicator closing.
        if ((list == null || list.isEmpty())) {
            if (mPageIndex == 1) {
                if (mEmptyLayout != null) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                if (mRvOrderList != null) {
                    mRvOrderList.setVisibility(View.GONE);
                }
                if (mSmartRefreshLayout != null) {
                    mSmartRefreshLayout.setEnableLoadMore(false);
                }
                return;
            }
        } else {
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
            if (mRvOrderList != null) {
                mRvOrderList.setVisibility(View.VISIBLE);
            }
            if (mPageIndex == 1) {
                mOrderListAdapter.replaceOrders(list);
            } else {
                mOrderListAdapter.addOrders(list);
            }
        }
        // Stops further paging once the rows reach the server total, e.g. pages of 10, 10 and 5
        // with total 25 give 25 >= 25.
        if (mOrderListAdapter.getItemCount() >= total) {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        }
        // Both indicators are closed because this answer may come from either a pull-to-refresh or
        // a load-more.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void initData() {
        StatusBarUtil.adapterTitleBar(this, mTitleBar);
        initOrderList();

        if (mIvBack != null) {
            mIvBack.setOnClickListener((view) -> {
                finish();
            });
        }

        if (mIvOrderFilter != null) {
            mIvOrderFilter.setOnClickListener((view) -> {
                showFilterPopup();
            });
        }
    }

    public void showFilterPopup() {
        View contentView = findViewById(R.id.rootView);
        // The popup takes a Kotlin function, so the callback returns Unit.INSTANCE; choosing a
        // type restarts at page 1 with paging re-enabled.
        mOrderFilterPopup = new OrderStatusFilterPopup(this, contentView, mPayType, it -> {
            mPageIndex = 1;
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
            mPayType = it;
            // The null check comes first because comparing a null Integer with 2 would unbox it
            // and throw.
            if (mPayType == null || mPayType != 2) {
                if (mIvOrderFilter != null) {
                    mIvOrderFilter.setImageResource(R.drawable.ic_order_filter_fail);
                }
            } else {
                if (mIvOrderFilter != null) {
                    mIvOrderFilter.setImageResource(R.drawable.ic_order_filter);
                }
            }
            getPresenter().loadOrders(mPageIndex, 10, mPayType);
            return Unit.INSTANCE;
        });
        mOrderFilterPopup.showPopup();
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvOrderFilter = findViewById(R.id.iv_order_filter);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        mRvOrderList = findViewById(R.id.order_recycler_view);
        mTitleBar = findViewById(R.id.title_bar);
        mEmptyLayout = findViewById(R.id.empty_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen comes to the foreground, including the first time
        // it is shown.
        refreshOrders();
    }

    public void refreshOrders() {
        if (mSmartRefreshLayout != null) {
            // Load-more is re-enabled because an earlier last or empty page may have disabled it,
            // and pending indicators are closed before the new request.
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        mPageIndex = 1;
        getPresenter().loadOrders(mPageIndex, 10, mPayType);
    }

    @Override
    public void showOrdersEmpty() {
        if (mPageIndex == 1) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            if (mRvOrderList != null) {
                mRvOrderList.setVisibility(View.GONE);
            }
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            // Steps back after an empty later page so the next load-more asks for the same page
            // again, e.g. a failed request for page 3 leaves 2.
            mPageIndex--;
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    // 加载下一页
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Pre-increment means the request is for the next page, e.g. page 1 becomes a request for
        // page 2.
        getPresenter().loadOrders(++mPageIndex, 10, mPayType);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshOrders();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the popup is not left attached to a finishing
        // window.
        if (mOrderFilterPopup != null) {
            mOrderFilterPopup.dismiss();
        }
        super.onDestroy();
    }

}
