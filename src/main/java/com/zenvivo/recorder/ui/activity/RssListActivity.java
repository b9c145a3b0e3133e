/*
 * Pages a list of RSS items into a RecyclerView with pull-to-refresh and load-more, ten items per
 * request. Each request goes through the presenter's loadRssList, and the results come back
 * through the RssView callbacks showRssList and showRssEmpty. loadFirstPage runs on every onResume
 * and on every refresh, and onLoadMore asks for the next page. The shared pageIndex tells the
 * callbacks whether a response is the first page, which replaces the rows and may show the empty
 * view, or a later page, which is appended. When the adapter's row count reaches the reported
 * total, load-more is switched off, and loadFirstPage switches it back on.
 */
package com.zenvivo.recorder.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.bean.RssListBean;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.adapter.RssListAdapter;
import app.earn.view.RssPresenter;
import app.earn.view.RssView;
import app.earn.presenter.RssListPresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rss列表界面
 */
public final class RssListActivity extends BasePresenterActivity<RssPresenter>
    implements RssView, OnLoadMoreListener, OnRefreshListener {

  /**
   * One-based number of the page most recently requested. It is changed before each request is
   * sent so that the callback reading it matches that request.
   */
  public int pageIndex = 1;
  public FrameLayout titleBar;
  public ImageView backButton;
  public SmartRefreshLayout refreshLayout;
  public RecyclerView recyclerView;
  /**
   * Created in setupRecyclerView. showRssList calls it without a null check, so initData must have
   * run before any result arrives.
   */
  public RssListAdapter rssListAdapter;
  public RelativeLayout emptyView;

  @Override
  public int getLayoutId() {
    return R.layout.activity_rss_cicra;
  }

  @Override
  public boolean isStatusBarTransparent() {
    return false;
  }

  @Override
  public RssPresenter createPresenter() {
    return new RssListPresenter(this);
  }

  @Override
  public void initView() {
    this.backButton = (ImageView)this.findViewById(R.id.iv_back);
    this.refreshLayout = (SmartRefreshLayout)this.findViewById(R.id.refresh_layout);
    this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
    this.titleBar = (FrameLayout)this.findViewById(R.id.title_bar);
    this.emptyView = (RelativeLayout)this.findViewById(R.id.rl_empty_view);
  }

  @Override
  public void initData() {
    // The title bar is adjusted for the status bar because isStatusBarTransparent returns false.
    StatusBarUtil.adapterTitleBar(this, this.titleBar);
    this.setupRecyclerView();
    if (this.backButton != null) {
      final class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
          finish();
        }
      }

      this.backButton.setOnClickListener(new BackClickListener());
    }

  }

  public final void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    if (this.recyclerView != null) {
      this.recyclerView.setLayoutManager(layoutManager);
    }

    if (this.refreshLayout != null) {
      this.refreshLayout.setOnRefreshListener(this);
    }

    if (this.refreshLayout != null) {
      this.refreshLayout.setOnLoadMoreListener(this);
    }

    // The adapter starts with no rows. Rows arrive only through replaceRssList or appendRssList in
    // showRssList.
    this.rssListAdapter = new RssListAdapter(this, new ArrayList<>());
    if (this.recyclerView != null) {
      this.recyclerView.setAdapter(this.rssListAdapter);
    }

  }

  @Override
  public void showRssList(List<RssListBean> rssListBeans, int totalCount) {
    boolean isEmpty = rssListBeans == null || rssListBeans.isEmpty();
    // An empty first page shows the empty view, finishes the refresh and load-more, and returns
    // early, which skips the count check below. An empty later page falls through to them without
    // changing the list.
    if (isEmpty) {
      if (this.pageIndex == 1) {
        if (this.emptyView != null) {
          this.emptyView.setVisibility(View.VISIBLE);
        }

        if (this.recyclerView != null) {
          this.recyclerView.setVisibility(View.GONE);
        }

        if (this.refreshLayout != null) {
          this.refreshLayout.setEnableLoadMore(false);
          this.refreshLayout.finishLoadMore();
          this.refreshLayout.finishRefresh();
        }
        return;
      }
    } else {
      if (this.emptyView != null) {
        this.emptyView.setVisibility(View.GONE);
      }

      if (this.recyclerView != null) {
        this.recyclerView.setVisibility(View.VISIBLE);
      }

      // Page 1 replaces the rows, so a refresh or resume does not stack duplicates on top of the
      // old list. Later pages append.
      if (pageIndex == 1) {
        this.rssListAdapter.replaceRssList(rssListBeans);
      } else {
        this.rssListAdapter.appendRssList(rssListBeans);
      }
    }

    // The total is reached once the adapter holds totalCount rows. For example, with totalCount
    // 25, pages of 10, 10 and 5 bring the count to 25, and load-more is turned off.
    if (this.rssListAdapter.getItemCount() >= totalCount) {
      if (this.refreshLayout != null) {
        this.refreshLayout.setEnableLoadMore(false);
      }
    }

    // Both indicators are finished whatever gesture started the request, because one callback
    // serves both refresh and load-more.
    if (this.refreshLayout != null) {
      this.refreshLayout.finishLoadMore();
    }

    if (this.refreshLayout != null) {
      this.refreshLayout.finishRefresh();
    }

  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // For example, after the first page pageIndex becomes 2, and page 2 is requested with a size
    // of 10.
    ++this.pageIndex;
    this.getPresenter().loadRssList(this.pageIndex, 10);
  }

  @Override
  public void showRssEmpty() {
    // A first page with nothing hides the list and stops paging. On a later page the counter steps
    // back instead, so the next load-more asks for the same page again. For example, a failing
    // page 3 sets pageIndex back to 2, and the next swipe requests 3 again.
    if (this.pageIndex == 1) {
      if (this.emptyView != null) {
        this.emptyView.setVisibility(View.VISIBLE);
      }

      if (this.recyclerView != null) {
        this.recyclerView.setVisibility(View.GONE);
      }

      if (this.refreshLayout != null) {
        this.refreshLayout.setEnableLoadMore(false);
      }
    } else {
      --this.pageIndex;
    }

    if (this.refreshLayout != null) {
      this.refreshLayout.finishRefresh();
    }

    if (this.refreshLayout != null) {
      this.refreshLayout.finishLoadMore();
    }

  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // Pull-to-refresh starts paging over from the first page.
    this.loadFirstPage();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Page 1 is refetched every time the screen returns to the foreground, not only on first
    // launch.
    this.loadFirstPage();
  }

  /**
   * Load-more is enabled again here because an earlier end of list or empty result turned it off.
   * Any running indicator is stopped before the new request.
   */
  public final void loadFirstPage() {
    if (this.refreshLayout != null) {
      this.refreshLayout.setEnableLoadMore(true);
    }

    if (this.refreshLayout != null) {
      this.refreshLayout.finishLoadMore();
    }

    if (this.refreshLayout != null) {
      this.refreshLayout.finishRefresh();
    }

    // The reset comes before the call so that the response is handled as a first page.
    this.pageIndex = 1;
    this.getPresenter().loadRssList(this.pageIndex, 10);
  }

}
