/*
 * Callback that reports two flags, top level and bottom level, when the drag level changes.
 */
package ui.refresh.listener;

public interface ScrollBoundaryListener {
    void onDragLevelChanged(boolean isTopLevel, boolean isBottomLevel);
}
