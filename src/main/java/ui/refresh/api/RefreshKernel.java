package ui.refresh.api;

import android.animation.ValueAnimator;

import ui.refresh.style.RefreshState;

/**
 * Handed to components in onInitialized. Its setters return the kernel, so calls can be chained.
 */
public interface RefreshKernel {    
    
    /**
     * 取得刷新布局
     * Get the refresh layout
     */
    RefreshLayout getRefreshLayout();

    /**
     * 设置当前刷新状态
     * Set the current refresh status
     *
     * @return RefreshKernel
     */
    RefreshKernel setState(RefreshState state);
 
    /**
     * Returns the kernel for chaining, like setState.
     */
    RefreshKernel resetRefreshState();
    
    /**
     * @param height 设置的高度
     * @return RefreshKernel
     */
    RefreshKernel setHeaderHeight(int height, boolean animate);

   
    /**
     * @return RefreshKernel
     */
    RefreshKernel setComponentHeight(RefreshComponent component, int height);
    
    /**
     * 以动画的形式将 Header 或 Footer 执行到目标位置
     *
     * @param endSpinner 目标位置
     * @return 动画
     */    
    ValueAnimator animateSpinner(int endSpinner);
}
