/*
 * Callback filling the left and right swipe menus for a view type.
 */
package com.zenvivo.recorder.ui.widget.recyclerview;

import com.yanzhenjie.recyclerview.SwipeMenu;

public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);

}
