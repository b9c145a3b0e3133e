package ui.refresh.listener;

import ui.refresh.api.RefreshLayout;

/**
 * Has one callback.
 */
public interface LayoutCreateListener {
    /**
     * 在完成布局创建后将触发
     * Will be triggered after the layout is created
     */
    void onLayoutCreated(RefreshLayout refreshLayout);
}
