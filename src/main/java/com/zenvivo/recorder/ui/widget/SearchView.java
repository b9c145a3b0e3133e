/*
 * Builds one grey hint TextView inside a clickable horizontal row. The row takes the click as a
 * whole, and the hint only shows text.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search bar of the list pages. It only takes taps, which open the search screen; its text
 * is android:hint from the layout, or "搜索".
 */
public class SearchView extends LinearLayout {
    public TextView hintView;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row is made clickable so it gets press state and click events even before a listener
        // is set.
        setClickable(true);
        // Reads only android:hint; a missing hint gives null and falls back to the default text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();
        hintView = new TextView(context);
        hintView.setText(hint == null ? "搜索" : hint);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(0xFF999999);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // 12 dp at the sides and 6 dp above and below.
        hintView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
