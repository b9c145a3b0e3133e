package com.zenvivo.recorder.ui.widget;

import android.view.View;

import java.util.List;

/**
 * Ties a row of tab views together: a tap reports the tab's index, and setSelectedTab marks one
 * tab selected (View.setSelected; an UnderLineTextView's indicator too) and the others not.
 */
public class TabIndicator {
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public List<? extends View> tabs;
    public OnTabClickListener listener;
    public int selectedIndex = -1;

    public TabIndicator(List<? extends View> tabs, OnTabClickListener listener) {
        this.tabs = tabs;
        this.listener = listener;
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            tabs.get(i).setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onTabClick(index);
                }
            });
        }
    }

    public void setSelectedTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
            if (tabs.get(i) instanceof UnderLineTextView) {
                ((UnderLineTextView) tabs.get(i)).setSelect(i == index);
            }
        }
    }

    public int getSelectedTab() {
        return selectedIndex;
    }
}
