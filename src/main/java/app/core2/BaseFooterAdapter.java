/*
 * RecyclerView adapter that shows a list of items followed by a fixed number of footer rows, or a
 * single empty-state row when the list is empty. getItemCount decides emptiness and records it in
 * isEmpty, which getItemViewType and onBindViewHolder then read, so it relies on the RecyclerView
 * asking for the count before types and binds. View types are 0 for items, 1 for footers and 2 for
 * the empty row, and each selects one of three layout ids when holders are created. Item rows get
 * click and long-click handlers that forward the row's data to the optional listeners.
 */
package app.core2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFooterAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Set on every getItemCount call and read by getItemViewType and onBindViewHolder.
     */
    public boolean isEmpty;
    /**
     * Must not be null, since getItemCount and getItemViewType call size() on it.
     */
    public List<T> dataList;
    public int emptyResId;

    public Context context;

    public int itemResId;

    /**
     * 脚部item layout id,对应类型1
     */
    public int footerResId;

    /**
     * 脚部item个数
     */
    public int footerCount;

    /**
     * Optional; when null, item clicks do nothing.
     */
    public OnItemClickListener<T> itemClickListener;


    /**
     * Optional; item long presses are consumed even when this is null.
     */
    public OnItemLongClickListener<T> itemLongClickListener;

    public static final Companion Companion = new Companion();

    public final List<T> getDataList() {
        return this.dataList;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Returns the same list as getDataList; the click handlers read rows through it.
     */
    public final List<T> getItems() {
        return this.dataList;
    }

    public final OnItemClickListener<T> getItemClickListener() {
        return this.itemClickListener;
    }


    @Override
    public int getItemCount() {
        // Example: 3 items with footerCount 1 give 4 rows, while an empty list gives 1 row
        // whatever footerCount is.
        int size = this.dataList.size();
        if (size == 0) {
            this.isEmpty = true;
            // 无数据时只显示一个空布局
            size = 1;
        } else {
            this.isEmpty = false;
            size = this.dataList.size();
            size += this.footerCount;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The single row of an empty list uses the empty layout.
        if (this.isEmpty) {
            return 2;
        }
        // Positions past the last item are footers: with 3 items, position 3 and beyond return 1.
        return position < this.dataList.size() ? 0 : 1;
    }

    public abstract void onBindItem(RecyclerViewHolder viewHolder, int position);

    public void onBindFooter(RecyclerViewHolder viewHolder) {
    }

    public void onBindEmpty(RecyclerViewHolder viewHolder) {
    }

    /**
     * Reads the row through getItems at the position captured when the listener was set, so the
     * list must still match the displayed rows when the click arrives.
     */
    public static final void handleItemClick(BaseFooterAdapter adapter, RecyclerViewHolder viewHolder, int position, View it) {
        OnItemClickListener onItemClickListener = adapter.getItemClickListener();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(viewHolder, position, adapter.getItems().get(position));
        }
    }

    public static final boolean handleItemLongClick(BaseFooterAdapter adapter, RecyclerViewHolder viewHolder, int position, View it) {
        OnItemLongClickListener onItemLongClickListener = adapter.itemLongClickListener;
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(viewHolder, position, adapter.getItems().get(position));
        }
        // Returning true consumes the long press, so no click follows, even when no listener is
        // set.
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
        // Uses the same branching as getItemViewType, so each holder is bound with the layout it
        // was created for.
        if (this.isEmpty) {
            onBindEmpty(viewHolder);
        } else if (position >= this.dataList.size()) {
            onBindFooter(viewHolder);
        } else {
            // Listeners are set on every bind, replacing any left on a recycled holder.
            onBindItem(viewHolder, position);

            /*实现click事件*/
            viewHolder.itemView.setOnClickListener(view -> handleItemClick(BaseFooterAdapter.this, viewHolder, position, view));

            // 子项长按事件
            viewHolder.itemView.setOnLongClickListener(view -> handleItemLongClick(BaseFooterAdapter.this, viewHolder, position, view));
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1 or 2 inflates the item layout.
        if (viewType != 1) {
            if (viewType != 2) {
                View itemView = LayoutInflater.from(this.context).inflate(this.itemResId, viewGroup, false);
                return new RecyclerViewHolder(itemView, this.context);
            }
            View emptyView = LayoutInflater.from(this.context).inflate(this.emptyResId, viewGroup, false);
            return new RecyclerViewHolder(emptyView, this.context);
        }
        View footerView = LayoutInflater.from(this.context).inflate(this.footerResId, viewGroup, false);
        return new RecyclerViewHolder(footerView, this.context);
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next refresh.
     */
    public final void setData(List<T> dataSource) {
        this.dataList = dataSource;
        notifyDataSetChanged();
    }

    public final void setEmptyResId(int emptyResId) {
        this.emptyResId = emptyResId;
    }

    public final void setItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    /***
     *
     * @param mDataSource 数据源
     * @param mContext 上下文
     * @param itemResId item layout
     */
    public BaseFooterAdapter(List<T> mDataSource, Context mContext, int itemResId) {
        // 默认空数据布局
        this.emptyResId = R.layout.common_list_empty;
        // mDataSource must be non-null for getItemCount to work.
        this.dataList = mDataSource;
        this.context = mContext;
        this.itemResId = itemResId;
    }

    public BaseFooterAdapter(Context mContext, int itemResId) {
        // 默认空数据布局
        this.emptyResId = R.layout.common_list_empty;
        // Starts with an empty list, so the adapter shows the empty row until setData supplies
        // items.
        this.dataList = new ArrayList<>();
        this.context = mContext;
        this.itemResId = itemResId;
    }


    /**
     * item点击的接口
     *
     * @param <T> 泛型
     */
    public interface OnItemClickListener<T> {

        void onItemClick(RecyclerViewHolder viewHolder, int position, T data);
    }

    /**
     * item长按的接口
     *
     * @param <T> 泛型
     */
    public interface OnItemLongClickListener<T> {

        void onItemLongClick(RecyclerViewHolder viewHolder, int position, T data);
    }

    public static final class Companion {

        public Companion() {
        }
    }
}
