/*
 * Supplies the header row for models of type 2. It inflates a fixed title layout and binds no
 * per-item data, so every such row looks the same.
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

public class SearchCollectedTitleAdapter implements BaseAdapterInterface {
    private LayoutInflater mInflater;

    public SearchCollectedTitleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(BaseFileModel viewModel) {
        // Claims only models of type 2.
        return 2 == viewModel.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_search_collected_title, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, BaseFileModel fileModel) {
    }

    /**
     * Bare holder; the row has no child views to update.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
