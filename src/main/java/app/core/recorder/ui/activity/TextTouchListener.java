/*
 * On a tap in pageMode 1003, gives a row's edit field focus and opens the keyboard. In any other
 * mode the touch passes through unchanged.
 */
package app.core.recorder.ui.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.view.MyEditText;

/**
 * In edit mode a touched row takes the focus and the keyboard comes up.
 */
public class TextTouchListener implements View.OnTouchListener {
    public final AudioDetailActivity.TextAdapter adapter;
    public final MyEditText edit;

    public TextTouchListener(AudioDetailActivity.TextAdapter adapter, MyEditText edit) {
        this.adapter = adapter;
        this.edit = edit;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AudioDetailActivity activity = (AudioDetailActivity) adapter.context;
        // Only ACTION_UP acts, so one tap requests focus once rather than on each down and move
        // event.
        if (activity.pageMode == 1003 && event.getAction() == MotionEvent.ACTION_UP) {
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
            activity.showKeyboard(edit);
        }
        // Returning false leaves the event unconsumed, so the field still handles the touch
        // itself, for example placing the cursor.
        return false;
    }
}
