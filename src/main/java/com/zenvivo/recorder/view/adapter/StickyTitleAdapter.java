/*
 * Provides a static title row inflated from a fixed layout, with nothing bound per item.
 * isForViewType answers false for every model, so it never claims a model through that check.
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

public class StickyTitleAdapter implements BaseAdapterInterface {
    private LayoutInflater mInflater;

    public StickyTitleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_sticky_title, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public boolean isForViewType(BaseFileModel viewModel) {
        // Rejects every model regardless of its type.
        return false;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, BaseFileModel fileModel) {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
