/*
 * Factory that builds a footer component for a given context and refresh layout.
 */
package ui.refresh.listener;

import android.content.Context;

import ui.refresh.api.RefreshFooter;
import ui.refresh.api.RefreshLayout;

public interface FooterFactory {
    RefreshFooter createFooter(Context context, RefreshLayout refreshLayout);
}
