/*
 * Callback that receives a context and a refresh layout to set up.
 */
package ui.refresh.listener;

import android.content.Context;

import ui.refresh.api.RefreshLayout;

public interface LayoutInitializer {
    void initLayout(Context context, RefreshLayout refreshLayout);
}
