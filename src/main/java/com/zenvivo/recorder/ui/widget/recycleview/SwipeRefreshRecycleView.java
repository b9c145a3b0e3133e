package com.zenvivo.recorder.ui.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.loadmore.LoadListener;
import app.ui.loadmore.LoadMoreAdapter;
import recorder.ui.list.RecordScrollListener;

/**
 * A pull-to-refresh list: SwipeRefreshLayout around a vertical RecyclerView it builds itself.
 * Pulling down calls LoadListener.onRetry; reaching the last row calls onLoadMore once until
 * finishLoadMore. With side slip on, a row whose content is wider than the row scrolls sideways
 * to show the part past its right edge (the row's action buttons).
 */
public class SwipeRefreshRecycleView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD_MORE = 1;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LoadListener listener;
    public RecordScrollListener scrollListener;

    public boolean refreshEnabled = true;
    public boolean loadMoreEnabled = true;
    public boolean isLoadingMore;
    public boolean supportSlip;

    /**
     * The row now slipped open, or null.
     */
    public View slipView;
    public View touchView;
    public float downX;
    public float downY;
    public float lastX;
    public boolean isSlipping;
    public int touchSlop;

    public SwipeRefreshRecycleView(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(view, dx, dy, view.computeHorizontalScrollOffset(),
                            view.computeVerticalScrollOffset());
                }
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
        recyclerView.addOnItemTouchListener(new SlipTouchListener());
        // A recycled row comes back closed.
        recyclerView.addRecyclerListener(holder -> {
            holder.itemView.scrollTo(0, 0);
            if (slipView == holder.itemView) {
                slipView = null;
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        closeSideSlipMenu();
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void setOnScrollListener(RecordScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * For a host that both loads pages and follows the scroll.
     */
    public <T extends LoadListener & RecordScrollListener> void setCallback(T callback) {
        this.listener = callback;
        this.scrollListener = callback;
    }

    /**
     * MODE_REFRESH turns pull-to-refresh on, MODE_LOAD_MORE loading at the list end.
     */
    public void enableMode(int mode) {
        if (mode == MODE_REFRESH) {
            refreshEnabled = true;
            super.setEnabled(true);
        } else if (mode == MODE_LOAD_MORE) {
            loadMoreEnabled = true;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        refreshEnabled = enabled;
        super.setEnabled(enabled);
    }

    public void setSupportSlip(boolean supportSlip) {
        this.supportSlip = supportSlip;
        if (!supportSlip) {
            closeSideSlipMenu();
        }
    }

    public void closeSideSlipMenu() {
        if (slipView != null) {
            slipView.scrollTo(0, 0);
            slipView = null;
        }
    }

    public void closeSlip() {
        closeSideSlipMenu();
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        isLoadingMore = false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LoadMoreAdapter) {
            ((LoadMoreAdapter) adapter).setFooterLoading(false);
        }
    }

    @Override
    public void onRefresh() {
        closeSideSlipMenu();
        if (listener != null && refreshEnabled) {
            isLoadingMore = false;
            listener.onRetry();
        } else {
            setRefreshing(false);
        }
    }

    /**
     * Asks for the next page once the last row shows. A LoadMoreAdapter must also have its
     * load-more row on.
     */
    public void checkLoadMore() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!loadMoreEnabled || isLoadingMore || isRefreshing() || listener == null || adapter == null) {
            return;
        }
        if (adapter instanceof LoadMoreAdapter && !((LoadMoreAdapter) adapter).isLoadMoreEnabled()) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            isLoadingMore = true;
            if (adapter instanceof LoadMoreAdapter) {
                ((LoadMoreAdapter) adapter).setFooterLoading(true);
            }
            listener.onLoadMore();
        }
    }

    /**
     * How far a row can slip: the part of its children past its right edge.
     */
    public int getSlipRange(View row) {
        if (!(row instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        int right = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                right = Math.max(right, child.getRight());
            }
        }
        return Math.max(0, right + group.getPaddingRight() - group.getWidth());
    }

    public class SlipTouchListener implements RecyclerView.OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!supportSlip) {
                return false;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = e.getX();
                    downY = e.getY();
                    isSlipping = false;
                    touchView = rv.findChildViewUnder(e.getX(), e.getY());
                    // A touch on another row closes the open one and is used up.
                    if (slipView != null && touchView != slipView) {
                        closeSideSlipMenu();
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    if (touchView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && getSlipRange(touchView) > 0) {
                        isSlipping = true;
                        lastX = e.getX();
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!isSlipping || touchView == null) {
                return;
            }
            int range = getSlipRange(touchView);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    int x = touchView.getScrollX() + (int) (lastX - e.getX());
                    touchView.scrollTo(Math.max(0, Math.min(range, x)), 0);
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Past half the range it stays open, otherwise it springs back.
                    if (touchView.getScrollX() > range / 2) {
                        touchView.scrollTo(range, 0);
                        slipView = touchView;
                    } else {
                        touchView.scrollTo(0, 0);
                        if (slipView == touchView) {
                            slipView = null;
                        }
                    }
                    isSlipping = false;
                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
