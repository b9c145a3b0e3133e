/*
 * Serves a list that mixes several item kinds by handing each item to a registered delegate.
 * getItemViewType returns the index in mDelegateAdapters of the first delegate that accepts the
 * item. onCreateViewHolder and onBindViewHolder use that index to reach the same delegate again,
 * so delegates must be registered before the list is shown and must keep their order afterwards.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvivo.recorder.entity.BaseFileModel;
import com.zenvivo.recorder.view.base.BaseAdapter;
import com.zenvivo.recorder.view.base.BaseAdapterInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 按条目类型分发给各委托 adapter 的列表 adapter
 */
public class SearchAdapter extends BaseAdapter<BaseFileModel> {

    public static final int ITEM_TYPE_FOR_UNCOLLECTED_TITLE = 0;
    public static final int ITEM_TYPE_FOR_UNCOLLECTED_FILE = 1;
    public static final int ITEM_TYPE_FOR_COLLECTED_TITLE = 2;
    public static final int ITEM_TYPE_FOR_COLLECTED_FILE = 3;

    private List<BaseAdapterInterface> mDelegateAdapters = new ArrayList<>();


    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the delegate's index, so the order of registration fixes which int each
        // delegate gets.
        return mDelegateAdapters.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        BaseFileModel item = getItem(position);
        mDelegateAdapters.get(itemViewType).onBindViewHolder(holder, position, item);
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        BaseFileModel item = getItem(position);
        for (BaseAdapterInterface adapterInterface : mDelegateAdapters) {
            if (adapterInterface.isForViewType(item)) {
                // When two delegates accept the same item, the one added first wins.
                return mDelegateAdapters.indexOf(adapterInterface);
            }
        }
        // An item that no delegate accepts aborts with a RuntimeException instead of getting a
        // blank row.
        throw new RuntimeException("没有找到可以处理的委托Adater");
    }


    public void addDelegateAadapter(BaseAdapterInterface delegateAdapter) {
        if (mDelegateAdapters != null) {
            mDelegateAdapters.add(delegateAdapter);
        }
    }

    /**
     * Removes only the entry from dataList; the RecyclerView is not notified here.
     */
    public void removeItem(int position) {
        dataList.remove(position);
    }

}
