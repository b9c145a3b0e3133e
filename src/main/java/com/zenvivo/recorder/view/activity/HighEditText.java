/*
 * EditText that converts each touch-down point into a character offset in its text layout, so that
 * layoutFixPosition can later put the cursor at the spot that was pressed. Other touch actions
 * leave the stored values alone, and every event still goes to the normal EditText handling.
 */
package com.zenvivo.recorder.view.activity;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 记录按下位置对应文字偏移的EditText
 */

public class HighEditText extends AppCompatEditText {
    private float mX, mY;
    private Layout mLayout;
    private int mLineForVertical;

    private int mOffsetForHorizontal;

    public HighEditText(Context context) {
        super(context);
    }

    public HighEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mX = event.getX();
                mY = event.getY();
                // Converts view coordinates into layout coordinates by removing padding and adding
                // scroll; for example, y 120 with top padding 20 and scrollY 300 becomes layout y
                // 400.
                mX -= getTotalPaddingLeft();
                mY -= getTotalPaddingTop();
                mX += getScrollX();
                mY += getScrollY();

                mLayout = getLayout();
                mLineForVertical = mLayout.getLineForVertical((int) mY);
                // The line is found from the vertical position, then the character offset nearest
                // the horizontal position within that line.
                mOffsetForHorizontal = mLayout.getOffsetForHorizontal(mLineForVertical, mX);
            }
            break;
        }
        // Passing the event on keeps the usual cursor, selection and focus behaviour.
        return super.onTouchEvent(event);
    }

    /**
     * Moves the cursor to the offset of the last ACTION_DOWN (at most the text length), or to 0 before any touch.
     */
    public void layoutFixPosition() {
        Selection.setSelection(getText(), Math.min(mOffsetForHorizontal, getText().length()));
    }

}
