/*
 * Callback pair for a row's tap and long press, both given the adapter position.
 */
package com.zenvivo.recorder.view.base;

public interface OnItemClickListener {
    /**
     * item点击
     */
    void onItemClick(int position);
    /**
     * item长按
     */
    boolean onLongClick(int position);
}
