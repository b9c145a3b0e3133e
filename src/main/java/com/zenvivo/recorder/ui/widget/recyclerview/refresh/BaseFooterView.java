/*
 * Base of the load-more footer of a RefreshListView. Subclasses decide how each of the three
 * states looks. refreshListView stays null until setRefreshListView is called.
 */
package com.zenvivo.recorder.ui.widget.recyclerview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView;

/**
 * The load-more row of a RefreshListView. The list calls the three state methods.
 */
public abstract class BaseFooterView extends FrameLayout {
    public RefreshListView refreshListView;

    public BaseFooterView(Context context) {
        this(context, null);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListView(RefreshListView refreshListView) {
        this.refreshListView = refreshListView;
    }

    /**
     * Each state call replaces whatever state the footer showed before.
     */
    public abstract void onLoadingMore();

    public abstract void onNoMore();

    public abstract void onError();
}
