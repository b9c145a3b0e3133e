/*
 * Inflates the tab-title layout into this view and keeps the selected tab index, an upload count
 * and a click callback. After inflation finishes, reset() selects tab 0, and setUploadNum() stores
 * the new count and then calls selectTab() again with currentTab.
 */
package com.zenvivo.recorder.modules.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvivo.recorder.R;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TabTitleView extends LinearLayout {
    public int currentTab;
    public int uploadNum;
    public Function1<? super Integer, Unit> onBtnClickListener;

    public TabTitleView(@NonNull Context context) {
        this(context, null);
    }

    public TabTitleView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTitleView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.module_home_include_home_tab_title_layout, this);
    }

    public final void reset() {
        selectTab(0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the inflated children exist, so the first selectTab(0) can reach them.
        reset();
    }

    public final void selectTab(int index) {
    }

    public final void setOnBtnClickListener(@NonNull @NotNull Function1<? super Integer, Unit> btnClickListener) {
        onBtnClickListener = btnClickListener;
    }

    /**
     * The count is stored before selectTab() runs, so the re-selection of the current tab sees the
     * new value.
     */
    public final void setUploadNum(int num) {
        uploadNum = num;
        selectTab(currentTab);
    }
}
