/*
 * Callback receiving the long-pressed item view and its adapter position.
 */
package com.zenvivo.recorder.ui.widget.recyclerview;

import android.view.View;

public interface OnItemLongClickListener {

    void onItemLongClick(View view, int adapterPosition);
}
