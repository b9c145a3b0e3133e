/*
 * Contract for one row kind inside IndexAdapter: isForViewType claims models, and the two
 * ViewHolder methods create and fill rows for them.
 */
package com.zenvivo.recorder.view.base;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvivo.recorder.entity.BaseFileModel;

public interface BaseAdapterInterface {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, BaseFileModel item);

    boolean isForViewType(BaseFileModel item);
}
