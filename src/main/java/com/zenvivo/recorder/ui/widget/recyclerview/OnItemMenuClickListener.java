package com.zenvivo.recorder.ui.widget.recyclerview;

import com.yanzhenjie.recyclerview.SwipeMenuBridge;

/**
 * Called when a swipe menu entry is tapped on an item.
 */
public interface OnItemMenuClickListener {

    /**
     * 菜单点击的时候调用。
     *
     * @param menuBridge 菜单的桥梁。
     * @param adapterPosition 该菜单所属Item在Adapter中的Position。
     */
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
