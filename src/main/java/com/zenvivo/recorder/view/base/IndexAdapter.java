/*
 * Multi-type RecyclerView adapter that hands each row to a registered BaseAdapterInterface
 * delegate. A row's view type is the list index of the first delegate whose isForViewType accepts
 * its model. onCreateViewHolder and onBindViewHolder use that same index to reach the delegate
 * again, so delegates must be added before rows are shown, and their order fixes the types.
 */
package com.zenvivo.recorder.view.base;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvivo.recorder.entity.BaseFileModel;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter<BaseFileModel> {

    public final static int ITEM_TYPE_FOR_RECORD = 0;

    public final static int ITEM_TYPE_FOR_LIST_BOTTOM = 4;


    private List<BaseAdapterInterface> mDelegateAdapters = new ArrayList<>();

    public IndexAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mDelegateAdapters.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        mDelegateAdapters.get(viewType).onBindViewHolder(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    @Override
    public int getItemViewType(int position) {
        BaseFileModel item = getItem(position);
        for (BaseAdapterInterface bai : mDelegateAdapters) {
            if (bai.isForViewType(item)) {
                // indexOf returns the first matching entry, so a delegate added twice always maps
                // to its earliest index.
                return mDelegateAdapters.indexOf(bai);
            }
        }
        // Reached when no delegate accepts the model, so the row cannot get a type.
        throw new RuntimeException("没有找到可以处理的委托Adater");
    }

    public void addDelegateAadapter(BaseAdapterInterface dai) {
        if (mDelegateAdapters != null) {
            mDelegateAdapters.add(dai);
        }
    }

    public void removeItem(int position) {
        dataList.remove(position);
    }

}
