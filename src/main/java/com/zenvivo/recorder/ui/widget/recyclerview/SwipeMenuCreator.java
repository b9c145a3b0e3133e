package com.zenvivo.recorder.ui.widget.recyclerview;

/**
 * Fills the left and right menus for each item view type.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);

}
