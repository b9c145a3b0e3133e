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
   * 1-based page number sent to the presenter with a page size of 10. showRssList reads it when a
   * response arrives to choose between replacing and appending, so it must not change while a
   * request is pending.
   */
  public int pageIndex = 1;
  public FrameLayout titleBar;
  public ImageView backButton;
  public SmartRefreshLayout refreshLayout;
  public RecyclerView recyclerView;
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
    StatusBarUtil.adapterTitleBar(this, this.titleBar);
    this.setupRecyclerView();
    ImageView back = this.backButton;
    if (back != null) {
      final class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
          finish();
        }
      }

      back.setOnClickListener(new BackClickListener());
    }

  }

  public final void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    // 1 is LinearLayoutManager.VERTICAL.
    layoutManager.setOrientation(1);
    RecyclerView list = this.recyclerView;
    if (list != null) {
      list.setLayoutManager(layoutManager);
    }

    SmartRefreshLayout refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.setOnRefreshListener(this);
    }

    refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.setOnLoadMoreListener(this);
    }

    // The adapter starts with an empty list. Rows only arrive through replaceRssList and
    // appendRssList.
    this.rssListAdapter = new RssListAdapter(this, new ArrayList<>());
    list = this.recyclerView;
    if (list != null) {
      list.setAdapter(this.rssListAdapter);
    }

  }

  @Override
  public void showRssList(List<RssListBean> rssListBeans, int totalCount) {
    boolean isEmpty = rssListBeans == null || rssListBeans.isEmpty();
    RecyclerView list;
    SmartRefreshLayout refresh;
    // An empty first page shows the empty view, finishes the refresh and load-more, and returns
    // early, which skips the count check below. An empty later page falls through to them without
    // changing the list.
    if (isEmpty) {
      if (this.pageIndex == 1) {
        RelativeLayout empty = this.emptyView;
        if (empty != null) {
          empty.setVisibility(View.VISIBLE);
        }

        list = this.recyclerView;
        if (list != null) {
          list.setVisibility(8);
        }

        refresh = this.refreshLayout;
        if (refresh != null) {
          refresh.setEnableLoadMore(false);
          refresh.finishLoadMore();
          refresh.finishRefresh();
        }
        return;
      }
    } else {
      RelativeLayout empty = this.emptyView;
      if (empty != null) {
        empty.setVisibility(8);
      }

      list = this.recyclerView;
      if (list != null) {
        list.setVisibility(View.VISIBLE);
      }

      if (pageIndex == 1) {
        this.rssListAdapter.replaceRssList(rssListBeans);
      } else {
        this.rssListAdapter.appendRssList(rssListBeans);
      }
    }

    // The total is reached once the adapter holds totalCount rows. For example, with totalCount
    // 25, pages of 10, 10 and 5 bring the count to 25, and I(false) is called.
    if (this.rssListAdapter.getItemCount() >= totalCount) {
      refresh = this.refreshLayout;
      if (refresh != null) {
        refresh.setEnableLoadMore(false);
      }
    }

    refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.finishLoadMore();
    }

    refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.finishRefresh();
    }

  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Incremented before the request. showRssEmpty rolls it back on later pages, so the same page
    // is asked for again next time.
    ++this.pageIndex;
    this.getPresenter().loadRssList(this.pageIndex, 10);
  }

  @Override
  public void showRssEmpty() {
    if (this.pageIndex == 1) {
      RelativeLayout empty = this.emptyView;
      if (empty != null) {
        empty.setVisibility(0);
      }

      RecyclerView list = this.recyclerView;
      if (list != null) {
        list.setVisibility(8);
      }

      SmartRefreshLayout refresh = this.refreshLayout;
      if (refresh != null) {
        refresh.setEnableLoadMore(false);
      }
    } else {
      // An empty result past the first page keeps the rows already shown.
      --this.pageIndex;
    }

    SmartRefreshLayout refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.finishRefresh();
    }

    refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.finishLoadMore();
    }

  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    this.loadFirstPage();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume reloads from page 1, which replaces the list rather than appending.
    this.loadFirstPage();
  }

  public final void loadFirstPage() {
    SmartRefreshLayout refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.setEnableLoadMore(true);
    }

    refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.finishLoadMore();
    }

    refresh = this.refreshLayout;
    if (refresh != null) {
      refresh.finishRefresh();
    }

    // Reset before the request so the response takes the replace branch in showRssList.
    this.pageIndex = 1;
    this.getPresenter().loadRssList(this.pageIndex, 10);
  }

}
