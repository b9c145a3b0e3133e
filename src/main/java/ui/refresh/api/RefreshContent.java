package ui.refresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import ui.refresh.listener.ScrollChecker;

/**
 * The content view wrapped by the layout. It moves with the spinner offset and reports whether
 * refresh or load more is currently possible.
 */
public interface RefreshContent {
    
    /**
     * 获取真实的视图
     * Get the real view of the content
     */
    View getView();

    /**
     * 获取内容视图中可滚动的视图
     * Get a scrollable view in the content view
     */
    View getScrollableView();

    /**
     * 绑定内核和固定的头、脚视图
     * Bind the kernel and the fixed header and footer views
     *
     * @param fixedHeader     固定的视图头
     * @param fixedFooter     固定的视图脚
     */
    void onAttach(RefreshKernel refreshKernel, View fixedHeader, View fixedFooter);

    /**
     * @param spinner      头部或底部偏移量
     * @param headerHeight 头部高度
     * @param footerHeight 底部高度
     */
    void moveSpinner(int spinner, int headerHeight, int footerHeight);

    /**
     * 触摸通知内容视图
     * Touch Notification Content View
     */
    void onTouch(MotionEvent event);

    /**
     * 设置滚动边界检查器
     * Set the scroll boundary checker
     */
    void setScrollBoundaryListener(ScrollChecker listener);

    /**
     * 能否刷新
     * Can be refreshed
     */
    boolean canRefresh();
    
    /**
     * 能否加载
     * Loadable
     */
    boolean canLoadMore();
    
    /**
     * Takes only a boolean flag and returns nothing.
     */
    void setUpdateContentTop(boolean updateContentTop);
   
    /**
     * endHeight is the height the returned listener animates toward.
     */
    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListener(int endHeight);
}
