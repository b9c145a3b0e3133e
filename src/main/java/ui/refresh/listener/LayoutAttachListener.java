/*
 * Single callback that receives a RefreshLayout; RefreshMonitor extends it.
 */
package ui.refresh.listener;

import ui.refresh.api.RefreshLayout;

public interface LayoutAttachListener {
    void onLayoutAttached(RefreshLayout refreshLayout);
}
