package com.zenvivo.recorder.ui.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow for full-height tip layers. On Android 7.0 (API 24) showAsDropDown ignores the
 * anchor for a MATCH_PARENT popup and covers the whole screen; this one sizes the popup to the
 * space below the anchor there.
 */
public class SDK7TipPopupWindow extends PopupWindow {

    public SDK7TipPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SDK7TipPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - visible.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
