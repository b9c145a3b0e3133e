package ui.refresh.api;

import android.view.View;

import ui.refresh.listener.StateChangeListener;
import ui.refresh.style.SpinnerStyle;

/**
 * Shared contract for headers and footers. Through StateChangeListener, each component also
 * receives layout state changes. The height parameters are those of the header or footer itself.
 * onFinish returns an int to the caller.
 */
public interface RefreshComponent extends StateChangeListener {
    
    /**
     * 获取真实的视图
     * Get the real view of the component
     */
    View getView();
    
    /**
     * 获取刷新动画的样式
     * Get the style of the refresh animation
     */
    SpinnerStyle getSpinnerStyle();
    
    /**
     * 设置主题颜色
     * Set theme color
     */
    void setPrimaryColors(int... primaryColors);
    
    /**
     * 组件移动
     * Component moving
     *
     * @param height  HeaderHeight Or FooterHeight
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
    
    /**
     * 组件释放
     * Component release
     *
     * @param refreshLayout     上拉加载/下拉刷新 组合布局
     * @param height            HeaderHeight Or FooterHeight
     */
    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);
    
    /**
     * 组件开始动画
     * Component start animation
     *
     * @param refreshLayout    上拉加载/下拉刷新 组合布局
     * @param height           HeaderHeight Or FooterHeight
     */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);
    
    /**
     * 组件动画结束
     * Component end animation
     *
     * @param refreshLayout    上拉加载/下拉刷新 组合布局
     * @param success          数据是否成功刷新或加载
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
    
    /**
     * 是否支持水平拖动
     * Whether to support horizontal drag
     */
    boolean isSupportHorizontalDrag();
    
    /**
     * 水平拖动事件
     * Horizontal drag event
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
    
    /**
     * 组件初始化
     * Component initialization
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);
}
