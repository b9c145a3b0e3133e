/*
 * Lets dragging of a bottom sheet be switched on and off at runtime. While the flag is off, both
 * touch callbacks return false, so CoordinatorLayout neither routes the gesture to the sheet nor
 * lets it intercept; otherwise they defer to BottomSheetBehavior.
 */
package com.zenvivo.recorder.view.behavior;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可控制是否能拖动的BottomSheetBehavior
 */
public class MyBottomSheetBehavior extends BottomSheetBehavior<View> {

    /**
     * Defaults to false, so a freshly inflated sheet ignores drags until setEnable(true) is
     * called.
     */
    private boolean isEnable;

    private static final String TAG = "MyBottomSheetBehavior";

    public MyBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {

        Log.d(TAG, "onTouchEvent: ");
        if (!isEnable) {
            return false;
        } else {
            return super.onTouchEvent(parent, child, event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        Log.d(TAG, "onInterceptTouchEvent: ");
        // Gated as well as onTouchEvent, so a disabled sheet never claims a gesture away from its
        // child views.
        if (!isEnable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(parent, child, event);

        }
    }
}
