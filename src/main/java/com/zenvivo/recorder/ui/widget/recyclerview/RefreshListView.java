/*
 * Builds a list with pull-to-refresh and load-more by inflating a SwipeRefreshLayout around a
 * SwipeRecyclerView. A pull gesture or setRefreshing(true) reaches OnLoadListener.onRefresh.
 * Scrolling onto the last item of a list with more than ten items calls onLoadMore and shows the
 * footer. The isLoadingMore flag keeps that from firing again until complete(), stopLoadingMore(),
 * onRefresh() or setLoadMoreEnable(false) clears it. WrapperAdapter places the caller's adapter
 * inside a wrapper that appends one footer row while load-more is enabled. Data observers register
 * straight on the inner adapter.
 */
package com.zenvivo.recorder.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.widget.recyclerview.refresh.BaseFooterView;
import com.zenvivo.recorder.ui.widget.recyclerview.refresh.SimpleFooterView;
import com.zenvivo.recorder.view.widget.RecycleViewDivider;

public class RefreshListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set when a load-more fires and by onNoMore(), which keeps scrolling from asking for more
     * pages until a refresh or complete() clears it.
     */
    private boolean isLoadingMore;
    /**
     * Also decides whether WrapperAdapter reserves the footer row, so changing it changes the
     * wrapper's item count.
     */
    public boolean isLoadMoreEnable;
    public OnLoadListener mListener;

    private BaseFooterView mFootView;
    private WrapperAdapter mWrapperAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView.LayoutManager mLayoutManager;

    private boolean isEmptyViewShowing;
    private boolean isRefreshEnable;
    private SwipeRecyclerView recyclerView;
    /**
     * Kept between scroll events and updated only while the layout manager is a
     * LinearLayoutManager.
     */
    private int lastVisiblePosition = 0;
    /**
     * The caller's unwrapped adapter, returned by getAdapter(). clearAdapter() drops only this
     * reference, and the RecyclerView keeps its wrapper.
     */
    private RecyclerView.Adapter adapter;
    private Context context;


    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before setup, because setupSwipeRecyclerView builds the divider from
        // this field.
        this.context=context;
        setupSwipeRecyclerView();
    }



    private void setupSwipeRecyclerView() {
        isEmptyViewShowing = false;
        isRefreshEnable = true;
        isLoadingMore = false;
        isLoadMoreEnable = true;
        // The default footer is created before any adapter exists and stays hidden until a
        // load-more starts.
        mFootView = new SimpleFooterView(getContext());
        mFootView.setRefreshListView(this);
        mFootView.setVisibility(View.GONE);

        // Inflating with this as the root attaches the layout to this FrameLayout, so the
        // findViewById calls search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_list_view, this);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        mRefreshLayout.setColorSchemeColors(Color.parseColor("#000000"));
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.rv_refresh_view);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(recycleViewDivider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading it.
        itemAnimator.setSupportsChangeAnimations(false);
        mLayoutManager = recyclerView.getLayoutManager();
        mRefreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on any scroll event and loads only at the list end. isLoadingMore blocks
                // repeat requests until complete(), stopLoadingMore() or a swipe refresh clears
                // it.
                if (isLoadMoreEnable && !isRefreshing()) {
                    if (!isLoadingMore) {
                        // Read again on each scroll, so a layout manager set after construction is
                        // used.
                        mLayoutManager = recyclerView.getLayoutManager();
                        if (mLayoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager manager = (LinearLayoutManager) mLayoutManager;
                            lastVisiblePosition = manager.findLastVisibleItemPosition();   //获取最后一个可见的位置
                        }
                        // Counts only the inner adapter's items. For example, with 15 items the
                        // wrapper has 16 rows, and a load fires once position 14 or the footer at
                        // 15 is visible. Lists of ten items or fewer never load more.
                        int itemCount = mWrapperAdapter == null ? 0 : mWrapperAdapter.mInnerAdapter.getItemCount();
                        if (itemCount > 10 && lastVisiblePosition >= itemCount - 1 && mListener != null) {
                            isLoadingMore = true;
                            mFootView.setVisibility(View.VISIBLE);
                            mListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }



    public void scrollToFirst() {
        // Assumes a LinearLayoutManager, and jumps only when the first row is not already at the
        // top.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * Passing true makes the footer visible, and passing false hides it.
     */
    public void setFootViewGone(boolean bool) {
        if (mFootView != null) {
            mFootView.setVisibility(bool ? View.VISIBLE : View.GONE);
        }
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener onItemMenuClickListener) {
        recyclerView.setOnItemMenuClickListener(onItemMenuClickListener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        recyclerView.setOnItemClickListener(onItemClickListener);
    }

    public void setItemViewSwipeEnabled(boolean itemViewSwipeEnabled) {
        recyclerView.setItemViewSwipeEnabled(itemViewSwipeEnabled);
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        recyclerView.setLongPressDragEnabled(longPressDragEnabled);
    }

    /**
     * Also turns the pull gesture of the SwipeRefreshLayout on or off.
     */
    public void setRefreshEnable(boolean isRefreshEnable) {
        this.isRefreshEnable = isRefreshEnable;
        mRefreshLayout.setEnabled(this.isRefreshEnable);
    }

    public boolean getRefreshEnable() {
        return this.isRefreshEnable;
    }


    public void setLoadMoreEnable(boolean isLoadMoreEnable) {
        // Disabling first ends any load in flight and hides the footer.
        if (!isLoadMoreEnable) stopLoadingMore();
        this.isLoadMoreEnable = isLoadMoreEnable;
    }

    public boolean getLoadMoreEnable() {
        return this.isLoadMoreEnable;
    }

    public boolean isRefreshing() {
        return mRefreshLayout.isRefreshing();
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public boolean isEmptyViewShowing() {
        return isEmptyViewShowing;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    public void setFooterView(BaseFooterView footerView) {
        if (footerView != null) {
            mFootView = footerView;
        }
    }

    /**
     * A null adapter is ignored. Each call wraps the given adapter in a new WrapperAdapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            this.adapter=adapter;
            mWrapperAdapter = new WrapperAdapter(adapter);
            recyclerView.setAdapter(mWrapperAdapter);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void clearAdapter(){
        if(adapter!=null){
            adapter=null;
        }
    }

    /**
     * Ends both the refresh spinner and the load-more state, but leaves the footer's visibility as
     * it is.
     */
    public void complete() {
        isLoadingMore = false;
        mRefreshLayout.setRefreshing(false);
    }



    /**
     * SwipeRefreshLayout.setRefreshing does not call its listener, so switching on here calls
     * onRefresh directly, unless a load-more is still running.
     */
    public void setRefreshing(boolean isRefreshing) {
        mRefreshLayout.setRefreshing(isRefreshing);
        if (isRefreshing && !isLoadingMore && mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopLoadingMore() {
        isLoadingMore = false;
        mFootView.setVisibility(View.GONE);
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyItemRemoved(mWrapperAdapter.getItemCount());
        }
    }


    /**
     * Called by the pull gesture. It clears isLoadingMore so paging can restart, and it puts the
     * footer back into its loading state. Without a listener nothing is reset.
     */
    @Override
    public void onRefresh() {
        if (mListener != null) {
            isLoadingMore = false;
            if (mFootView != null) {
                mFootView.onLoadingMore();
            }
            mListener.onRefresh();
        }
    }
    public void onLoadingMore() {
        if (mFootView != null) {
            mFootView.onLoadingMore();
        }
    }

    public void onNoMore() {
        if (mFootView != null) {
            isLoadingMore = true;
            mFootView.onNoMore();
        }
    }
    public  void onError(){
        if (mFootView != null) {
            mFootView.onError();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    /**
     * Adds a footer row as the last position while load-more is enabled and the inner adapter has
     * items.
     */
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Inner adapters must not use view type 256, or their rows would be created as footer
         * holders.
         */
        public final static int TYPE_FOOTER = 256;

        RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;


        public WrapperAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter) {
            mInnerAdapter = innerAdapter;
        }

        /**
         * With 5 inner items, positions 0 to 4 go to the inner adapter and position 5 is the
         * footer.
         */
        public boolean isLoadMoreItem(int position) {
            return isLoadMoreEnable && position == getItemCount() - 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (TYPE_FOOTER == viewType) {
                // Each footer holder wraps the shared mFootView instead of inflating a new view.
                return new FooterViewHolder(mFootView);
            }
            return mInnerAdapter.onCreateViewHolder(viewGroup, viewType);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The footer row has no data to bind.
            if (isLoadMoreItem(i)) {
                return;
            }
            mInnerAdapter.onBindViewHolder(viewHolder, i);

        }

        @Override
        public int getItemViewType(int position) {
            if (isLoadMoreItem(position)) {
                return TYPE_FOOTER;
            }
            return mInnerAdapter.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            int count = mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
            // An empty inner adapter gives no rows at all, so no footer is shown.
            if (count == 0) return 0;
            return isLoadMoreEnable ? count + 1 : count;
        }

        @Override
        public long getItemId(int position) {
            return mInnerAdapter.getItemId(position);
        }

        /**
         * Observers attach directly to the inner adapter, so its notify calls reach the
         * RecyclerView with inner positions, and the footer is not counted.
         */
        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            mInnerAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // Skips the unregister call when the inner adapter has no observers at all.
            if (mInnerAdapter.hasObservers()) {
                mInnerAdapter.unregisterAdapterDataObserver(observer);
            }
        }

    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {


        public FooterViewHolder(View itemView) {
            super(itemView);

        }

    }


    /**
     * onRefresh comes from a pull or setRefreshing(true); onLoadMore comes from scrolling to the
     * end.
     */
    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();

    }
}
