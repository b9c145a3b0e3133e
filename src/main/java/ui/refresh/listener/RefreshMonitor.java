/*
 * Joins the attach, create and state-change callbacks with moving, release, start-animator and
 * finish callbacks for both header and footer, so one object can observe a whole refresh layout.
 */
package ui.refresh.listener;

import ui.refresh.api.RefreshFooter;
import ui.refresh.api.RefreshHeader;

public interface RefreshMonitor extends LayoutAttachListener, LayoutCreateListener, StateChangeListener {

    /**
     * Release callbacks carry the drag flag, percent and offset together with the component height
     * and maximum drag height.
     */
    void onHeaderReleased(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight);

    void onHeaderFinish(RefreshHeader header, boolean success);

    void onFooterFinish(RefreshFooter footer, boolean success);

    void onFooterReleased(RefreshFooter footer, boolean isDragging, float percentX, int offsetX, int footerHeight, int maxDragHeight);

    void onHeaderMoving(RefreshHeader header, int offsetX, int headerHeight);

    void onFooterMoving(RefreshFooter footer, int offsetX, int footerHeight);

    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight);
}
