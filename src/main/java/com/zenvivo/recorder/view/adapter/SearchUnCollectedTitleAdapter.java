/*
 * Supplies a static header row for models of type 0. It inflates a fixed title layout and binds
 * nothing per item, so the header text comes entirely from the layout.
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

/**
 * 描述:表头
 */
public class SearchUnCollectedTitleAdapter implements BaseAdapterInterface {
    private LayoutInflater mInflater;

    public SearchUnCollectedTitleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(BaseFileModel viewModel) {
        // Claims only type 0; the other search adapters in this package claim 1, 2 and 3.
        return viewModel.type == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_search_uncollected_title, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, BaseFileModel fileModel) {
    }

    /**
     * Bare holder with no child views to cache.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
