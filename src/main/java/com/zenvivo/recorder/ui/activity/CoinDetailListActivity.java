/*
 * Shows a paged, pull-to-refresh list of coin record groups that the presenter fetches ten at a
 * time. onResume and pull-to-refresh both go through onRetry, which resets to page 1; loading more
 * requests the next page. The presenter reports back through showGroups or showLoadError, which
 * adjust the page counter, the load-more switch and an "end of list" footer.
 */
package com.zenvivo.recorder.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.entity.BeanGroupData;
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;
import com.zenvivo.recorder.util.StatusBarUtil;

import app.ui.adapter.BeanGroupAdapter;
import app.earn.view.GroupPresenter;
import app.earn.view.GroupView;
import app.earn.presenter.CoinDetailPresenter;
import app.ui.loadmore.LoadListener;

import java.util.ArrayList;
import java.util.List;

public final class CoinDetailListActivity extends BasePresenterActivity<GroupPresenter> implements GroupView, LoadListener {
	public static final Companion companion = new Companion();

	public SwipeRefreshRecycleView swipeRefreshView;
	public ImageView backButton;
	public FrameLayout statusBarView;

	/**
	 * Inflated once and reused as the end-of-list footer; onRetry removes it before each fresh
	 * load so it is never added twice.
	 */
	public View emptyView;

	public BeanGroupAdapter adapter;
	public int pageIndex = 1;

	@Override
	public int getLayoutId() {
		return R.layout.activity_coin_detail_list;
	}

	@Override
	public boolean isStatusBarTransparent() {
		return false;
	}

	@Override
	public void initView() {
		super.initView();
		backButton = findViewById(R.id.iv_page_back);
		swipeRefreshView = findViewById(R.id.swiperefreshview);
		statusBarView = findViewById(R.id.statusbar_view);
		emptyView = LayoutInflater.from(this).inflate(R.layout.item_coin_detail_empty, null, false);
	}

	@Override
	public void initData() {
		super.initData();
		StatusBarUtil.adapterTitleBar(this, statusBarView);
		if (swipeRefreshView != null) {
			swipeRefreshView.setListener(this);
		}
		adapter = new BeanGroupAdapter(this, new ArrayList<>());
		adapter.setShowEmpty(true);
		adapter.setLoadMoreEnabled(true);
		if (swipeRefreshView != null) {
			swipeRefreshView.setAdapter(adapter);
		}
		if (backButton != null) {
			backButton.setOnClickListener(v -> finish());
		}
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request; showLoadError lowers it again if the
		// request fails.
		getPresenter().loadGroups(++pageIndex, 10);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1.
		onRetry();
	}

	@Override
	public void onRetry() {
		stopRefreshing();
		pageIndex = 1;
		adapter.removeFooter(emptyView);
		adapter.setLoadMoreEnabled(true);
		getPresenter().loadGroups(pageIndex, 10);
	}

	@Override
	public void showLoadError() {
		// Undoes the pre-increment from onLoadMore: if loading page 3 fails, the counter returns
		// to 2 and the next load-more asks for 3 again. Page 1 is never lowered.
		if (pageIndex > 1) pageIndex--;
		stopRefreshing();
	}

	public final void stopRefreshing() {
		if (swipeRefreshView != null) {
			swipeRefreshView.finishRefresh();
		}
		if (swipeRefreshView != null) {
			swipeRefreshView.finishLoadMore();
		}
	}

	@Override
	public void showGroups(List<BeanGroupData> coinGroupList, int count) {
		adapter.updateList(coinGroupList);
		// Once the adapter holds at least the total count reported by the presenter, no more pages
		// are requested; the footer only appears when more than one page was loaded.
		if (adapter.getDataCount() >= count) {
			adapter.setLoadMoreEnabled(false);
			if (pageIndex > 1) adapter.addFooter(emptyView);
		}
		stopRefreshing();
	}

	@Override
	public GroupPresenter createPresenter() {
		return new CoinDetailPresenter(this);
	}

	public static final class Companion {
		public Companion() {

		}
	}
}
