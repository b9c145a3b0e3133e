package ui.refresh.listener;

import android.view.View;

/**
 * Installed on content through RefreshContent.setScrollBoundaryListener.
 */
public interface ScrollChecker {

    /**
     * whether the view can be scrolled for refreshing
     */
    boolean canRefreshScroll(View scrollableView);

    /**
     * whether the view can be scrolled for loading
     */
    boolean canLoadScroll(View scrollableView);
}
