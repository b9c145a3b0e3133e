/*
 * A TabLayout that, once inflated, sets its tab text colours from two app colour resources: the
 * first for unselected tabs and the second for the selected tab.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.zenvivo.recorder.R;

public class TitleTabView extends TabLayout {
    public TitleTabView(Context context) {
        super(context);
    }

    public TitleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setTabTextColors(getResources().getColor(R.color.textPrimary),
                getResources().getColor(R.color.textSelected));
    }
}
