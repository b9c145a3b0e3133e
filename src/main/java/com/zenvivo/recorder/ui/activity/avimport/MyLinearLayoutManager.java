/*
 * A drop-in LinearLayoutManager for RecyclerView that keeps two stock constructors and changes
 * only the child layout pass.
 */
package com.zenvivo.recorder.ui.activity.avimport;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.util.LogUtils;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * RecyclerView uses this four-argument form when the layout manager is named in an XML layout.
     */
    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 捕获布局子项时的 IndexOutOfBoundsException，只记录日志
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A pass that throws ends early with no retry; the next requested layout pass runs from
        // the start.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e(e.toString());
        }


    }
}
