/*
 * Factory that builds a header component for a given context and refresh layout.
 */
package ui.refresh.listener;

import android.content.Context;

import ui.refresh.api.RefreshHeader;
import ui.refresh.api.RefreshLayout;

public interface HeaderFactory {
    RefreshHeader createHeader(Context context, RefreshLayout refreshLayout);
}
