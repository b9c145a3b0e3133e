/*
 * Lays out a RecyclerView as headers, then data rows or one placeholder slot when there is no
 * data, then footers, then an optional load-more row. Each header and footer view is stored under
 * its own view-type key, so onCreateViewHolder finds it by that type and wraps it in ItemHolder.
 * The placeholder and load-more rows use fixed types and lazily built, reused holders, and every
 * other type goes to createDataItem.
 */
package app.ui.loadmore;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.SparseArrayCompat;

import com.zenvivo.recorder.util.Log;

/**
 * 多类型支持，也支持分页加载，结果为空时可以展示自定义内容，header/footer
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * 数据为空且不展示空视图时的类型
     */
    private static final int ITEM_TYPE_MIN = Integer.MIN_VALUE;
    /**
     * 默认加载更多类型的值
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE;
    /**
     * 默认结果为空时
     */
    private static final int ITEM_TYPE_EMPTY = -1073741824;
    /**
     * header
     */
    private static final int ITEM_RES_ID_MAX = 1073741823;
    /**
     * footer
     */
    private static final int ITEM_RES_ID_FOOTER = 536870911;


    /**
     * 表头
     */
    public final SparseArrayCompat<View> headers = new SparseArrayCompat<>();
    /**
     * 内容表尾
     */
    public final SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    /**
     * Shared by headers and footers and incremented on every add, so each key is new and sorts
     * after earlier ones.
     */
    public int keyCounter;
    /**
     * 是否是分页
     */
    public boolean loadMoreEnabled;
    public EmptyView emptyView;
    /**
     * 加载更多的视图
     */
    public LoadMoreFooter footer;
    /**
     * 是否展示空视图
     */
    public boolean showEmpty;


    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        // An empty data set still takes one slot for the placeholder, so the data part of the
        // count is never below 1.
        if (dataCount == 0) {
            dataCount = 1;
        }
        return getHeaderCount() + dataCount + getLoadMoreCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: 1 header, 3 data rows, 1 footer and load-more on give 6 items; position 0 is
        // the header key, 1 to 3 are data types, 4 is the footer key and 5 is load-more.
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return headers.keyAt(position);
        }
        int index = position - headerCount;
        int dataCount = getDataCount();
        if (dataCount == 0 && index == 0) {
            if (showEmpty) {
                return ITEM_TYPE_EMPTY;
            } else {
                return ITEM_TYPE_MIN;
            }
        }
        if (index < dataCount) {
            // 传入的是整体位置，不是数据下标
            return getDataItemViewType(position);
        }
        int footerCount = getFooterCount();
        // Skips the data rows, or the single placeholder slot when empty; with no data and one
        // header, position 2 maps to footer index 0.
        index = index - Math.max(dataCount, 1);
        if (index < footerCount) {
            return footers.keyAt(index);
        }
        // 分页
        return ITEM_TYPE_LOAD_MORE;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addHeader(View header) {
        if (header != null && header.getParent() == null) {
            keyCounter++;
            headers.put(keyCounter + ITEM_RES_ID_MAX, header);
            // The new key is the largest, so SparseArrayCompat keeps it last and its position is
            // the last header slot.
            notifyItemInserted(getHeaderCount() - 1);
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void addFooter(View footer) {
        if (footer != null && footer.getParent() == null) {
            keyCounter++;
            footers.put(keyCounter + ITEM_RES_ID_FOOTER, footer);
            // Position of the new footer, last among footers: headers plus data or placeholder
            // slot plus footers, minus one.
            notifyItemInserted(getHeaderCount() + Math.max(getDataCount(), 1) + getFooterCount() - 1);
        }
    }

    public int getLoadMoreCount() {
        return loadMoreEnabled && getDataCount() != 0 ? 1 : 0;
    }

    public int getFooterCount() {
        return footers.size();
    }


    public boolean removeFooter(View footer) {
        int i = footers.indexOfValue(footer);
        if (i >= 0) {
            footers.removeAt(i);
            // Adapter position the footer had before removal, computed from its index among
            // footers.
            notifyItemRemoved(getHeaderCount() + Math.max(getDataCount(), 1) + i);
            return true;
        }
        return false;
    }

    public abstract int getDataCount();


    @Override
    public void onBindViewHolder(VH holder, int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return;
        }
        position -= headerCount;
        int dataCount = getDataCount();
        // Placeholder, footer and load-more rows are not bound here; bindDataItem gets the data
        // index, not the adapter position.
        if (position < dataCount) {
            bindDataItem(holder, position);
        }
    }


    public abstract void bindDataItem(VH holder, int position);

    public EmptyView createEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer keys are checked before the fixed types and createDataItem, so a data
        // view type equal to one of them would get that header or footer view instead.
        View headerView = headers.get(viewType);
        View footerView = footers.get(viewType);

        if (headerView != null) {
            return (VH) new LoadMoreAdapter.ItemHolder(headerView);
        } else if (footerView != null) {
            return (VH) new LoadMoreAdapter.ItemHolder(footerView);
        } else if (viewType == ITEM_TYPE_LOAD_MORE) {
            // Built once from createFooter, or the default footer when it returns null; the same
            // holder is returned for every load-more request.
            if (this.footer == null) {
                this.footer = createFooter(parent);
                if (this.footer == null) {
                    this.footer = LoadMoreFooter.create(parent);
                }
            }
            return this.footer.getHolder();
        } else if (viewType == ITEM_TYPE_MIN || viewType == ITEM_TYPE_EMPTY) {
            Log.e("TAG_SWIPE_ADAPTER", "展示 ITEM_TYPE_EMPTY");
            if (this.emptyView == null) {
                this.emptyView = createEmptyView(parent);
                if (this.emptyView == null) {
                    this.emptyView = EmptyView.create(parent);
                }
            }
            return this.emptyView.getHolder();
        } else {
            return createDataItem(parent, viewType);
        }
    }

    public int getDataItemViewType(int position) {
        return 0;
    }

    public abstract VH createDataItem(ViewGroup parent, int viewType);

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public LoadMoreFooter createFooter(ViewGroup parent) {
        return null;
    }

    public void setFooterVisible(boolean visible) {
        // Does nothing until the load-more row has been created once.
        if (this.footer == null) {
            return;
        }
        this.footer.setItemVisible(visible);
    }

    public void setFooterLoading(boolean loading) {
        if (this.footer == null) {
            return;
        }
        this.footer.setLoading(loading);
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

}
