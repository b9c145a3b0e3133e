package ui.refresh.api;

import android.view.ViewGroup;

/**
 * Setters return the layout itself, so configuration calls can be chained.
 */
public interface RefreshLayout {
 
    /**
     * Exposes the layout as a ViewGroup.
     */
    ViewGroup getLayout();
 
    /**
     * 设置启用下拉刷新
     * Set to enable pull-down refresh
     *
     * @return RefreshLayout
     */ 
    RefreshLayout setEnableRefresh(boolean enabled);

    /**
     * 设置启用上拉加载
     * Set to enable pull-up loading
     *
     * @return RefreshLayout
     */ 
    RefreshLayout setEnableLoadMore(boolean enabled);
     
    /**
     * @return RefreshLayout
     */
    RefreshLayout setHeaderMaxDragRate(float rate);
  
    /**
     * @return RefreshLayout
     */
    RefreshLayout setFooterMaxDragRate(float rate);
     
}
