/*
 * Detects the soft keyboard opening and closing by listening to global layout passes on the
 * activity's content view and measuring how far the visible window frame falls short of the root
 * view's height. A gap above 100dp marks the keyboard open, and a gap below 100dp marks it closed.
 * Transitions update the shared isSoftKeyboardOpened flag and are pushed to the registered
 * listeners in registration order.
 */
package com.zenvivo.recorder.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.util.LinkedList;

public final class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final LinkedList<SoftKeyboardStateListener> listeners;
    /**
     * Open transitions fire only from false and close transitions only from true, so constructing
     * with true suppresses the first open callback.
     */
    public boolean isSoftKeyboardOpened;
    public View activityRootView;
    /**
     * Written only when an open transition is reported, so it keeps the last open height after the
     * keyboard closes.
     */
    public int lastSoftKeyboardHeightInPx;

    /**
     * @param activity 必须是真实的{@link Activity}
     */
    public SoftKeyboardStateWatcher(@NonNull final Activity activity, final boolean isSoftKeyboardOpened) {
        this.listeners = new LinkedList<>();
        this.activity = activity;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        this.activityRootView = getContentView();

        // Registering here means detection starts with the next layout pass, with no separate
        // start call.
        this.activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public SoftKeyboardStateWatcher(@NonNull final Activity activity) {
        this(activity, false);
    }

    public final void addSoftKeyboardStateListener(@NonNull final SoftKeyboardStateListener listener) {
        // The contains check stops a listener added twice from being notified twice per
        // transition.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    private View getContentView() {
        View decorView = activity.findViewById(android.R.id.content);
        return decorView;
    }

    public final int getLastSoftKeyboardHeightInPx() {
        return lastSoftKeyboardHeightInPx;
    }

    public final boolean isSoftKeyboardOpened() {
        return isSoftKeyboardOpened;
    }

    private int getPxFromDp(Context context, int dpValue) {
        Resources r = context.getResources();
        // The cast truncates, so at density 2.625 the 100dp threshold becomes 262px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }

    private void notifyOnSoftKeyboardOpened(final int keyboardHeightInPx) {
        lastSoftKeyboardHeightInPx = keyboardHeightInPx;
        for (SoftKeyboardStateListener listener : listeners) {
            listener.onSoftKeyboardOpened(keyboardHeightInPx);
        }
    }

    public final void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener listener : listeners) {
            listener.onSoftKeyboardClosed();
        }
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        final int screenHeight = activityRootView.getRootView().getHeight();
        // At density 3 (threshold 300px), a root height of 2400 with a visible bottom of 1500
        // gives 900, which opens the keyboard with height 900.
        final int heightDifference = screenHeight - r.bottom;

        if (!isSoftKeyboardOpened && heightDifference > getPxFromDp(activityRootView.getContext(), 100)) {
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDifference);
        } else if (isSoftKeyboardOpened && heightDifference > getPxFromDp(activityRootView.getContext(), 100) &&
                lastSoftKeyboardHeightInPx != heightDifference) {
            // 弹起的键盘高度有变化
        } else if (isSoftKeyboardOpened && heightDifference < getPxFromDp(activityRootView.getContext(), 100)) {
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    public final void removeSoftKeyboardStateListener(@NonNull final SoftKeyboardStateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Changes which transition the next layout pass can report, without notifying listeners.
     */
    public final void setSoftKeyboardOpened(boolean softKeyboardOpened) {
        isSoftKeyboardOpened = softKeyboardOpened;
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
