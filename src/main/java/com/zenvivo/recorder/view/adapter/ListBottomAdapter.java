/*
 * Delegate that supplies the footer row for a multi-type list. It claims items whose type is 4,
 * inflates a fixed layout and binds no data, because the footer shows nothing specific to an item.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.BaseFileModel;
import com.zenvivo.recorder.view.base.BaseAdapterInterface;

public class ListBottomAdapter implements BaseAdapterInterface {

    private LayoutInflater mInflater;

    public ListBottomAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(BaseFileModel item) {
        // 4 为列表底部项
        return 4 == item.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_bottom, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Nothing to bind: the holder keeps no views, so the layout is shown exactly as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, BaseFileModel item) {

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View view) {
            super(view);
        }
    }

}
