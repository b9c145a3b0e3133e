package com.zenvivo.recorder.util;

import android.app.Activity;

/**
 * Tells a listener when the soft keyboard of an activity opens or closes, with its height in
 * pixels. The detection is SoftKeyboardStateWatcher's.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener() {
    }

    /**
     * The listener stays attached to the activity's content view for the activity's life.
     */
    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final SoftKeyboardStateWatcher watcher = new SoftKeyboardStateWatcher(activity);
        watcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                listener.keyBoardShow(keyboardHeightInPx);
            }

            @Override
            public void onSoftKeyboardClosed() {
                listener.keyBoardHide(watcher.getLastSoftKeyboardHeightInPx());
            }
        });
    }
}
