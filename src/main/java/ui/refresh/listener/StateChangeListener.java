package ui.refresh.listener;

import ui.refresh.api.RefreshLayout;
import ui.refresh.style.RefreshState;

/**
 * RefreshComponent extends this, so every header and footer receives state transitions.
 */
public interface StateChangeListener {

    /**
     * 状态改变事件
     * State change event
     *
     * @param refreshLayout     上拉加载/下拉刷新 组合布局
     * @param state             改变之前的状态
     * @param newState          改变后的状态
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState state, RefreshState newState);
}
