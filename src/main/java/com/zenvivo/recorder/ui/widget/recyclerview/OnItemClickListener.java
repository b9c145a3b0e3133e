/*
 * Callback receiving the clicked item view and its adapter position.
 */
package com.zenvivo.recorder.ui.widget.recyclerview;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int adapterPosition);
}
