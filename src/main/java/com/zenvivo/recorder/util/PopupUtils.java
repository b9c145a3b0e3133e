/*
 * Builds, in code, the recorder page's "more" popup: a full-screen ConstraintLayout holding a
 * small rotated white square that acts as a pointer, with one white entry hanging just below it.
 * The entry's text depends on captureOn. The caller gets the popup unshown and then places the
 * pointer through its id before showing it. Taps on the entry go to the caller's listener, and
 * taps anywhere else on the layer dismiss the popup.
 */
package com.zenvivo.recorder.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.widget.SDK7TipPopupWindow;

/**
 * Popups built in code for the recorder page.
 */
public class PopupUtils {

    private PopupUtils() {
    }

    /**
     * The recorder page's "more" menu: a full-screen layer with a triangle (R.id.iv_triangle, whose
     * top margin the caller sets under its button) and one entry, R.id.ll_add_capture_record, that
     * turns system-audio capture on or off. Clicks on the entry go to listener; a click elsewhere
     * closes the popup. The popup is returned unshown.
     */
    public static SDK7TipPopupWindow showMorePopupWindow(Activity activity, boolean captureOn, View.OnClickListener listener) {
        ConstraintLayout root = new ConstraintLayout(activity);

        // A square rotated 45 degrees reads as an arrow. The entry is added later and so is drawn
        // on top, which leaves only its upper point visible.
        View triangle = new View(activity);
        triangle.setId(R.id.iv_triangle);
        triangle.setBackgroundColor(Color.WHITE);
        triangle.setRotation(45f);
        int triangleSize = DisplayUtil.dip2px(activity, 12);
        ConstraintLayout.LayoutParams triangleParams = new ConstraintLayout.LayoutParams(triangleSize, triangleSize);
        triangleParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        triangleParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        // The pointer's end margin (20) is larger than the entry's (10), so the arrow sits inside
        // the entry's width rather than on its edge.
        triangleParams.setMarginEnd(DisplayUtil.dip2px(activity, 20));
        root.addView(triangle, triangleParams);

        LinearLayout captureItem = new LinearLayout(activity);
        captureItem.setId(R.id.ll_add_capture_record);
        captureItem.setGravity(Gravity.CENTER_VERTICAL);
        captureItem.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtil.dip2px(activity, 14);
        captureItem.setPadding(padding, padding, padding, padding);
        TextView captureText = new TextView(activity);
        captureText.setText(captureOn ? "关闭系统内录" : "开启系统内录");
        captureText.setTextColor(Color.BLACK);
        captureText.setTextSize(15);
        captureItem.addView(captureText);
        ConstraintLayout.LayoutParams itemParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.topToBottom = R.id.iv_triangle;
        itemParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        // The negative margin pulls the entry up over half of the pointer's box. For example, a 33
        // px square gives -16 by integer division, so the entry starts 16 px above the square's
        // bottom edge.
        itemParams.topMargin = -triangleSize / 2;
        itemParams.setMarginEnd(DisplayUtil.dip2px(activity, 10));
        root.addView(captureItem, itemParams);

        final SDK7TipPopupWindow popupWindow = new SDK7TipPopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setClippingEnabled(false);
        // Because the entry has its own listener, taps on it are consumed and never reach the
        // root's dismiss handler. The popup stays open unless the caller's listener closes it.
        captureItem.setOnClickListener(listener);
        // Any tap not taken by the entry lands on the full-screen root and closes the popup.
        // popupWindow is final so this anonymous listener can capture it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }
}
