package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A RadioButton whose text and left or right drawable sit together in the middle, instead of the
 * drawable at the edge. It does this with equal left and right padding around the pair.
 */
public class DrawableCenterRadioButton extends RadioButton {

    public DrawableCenterRadioButton(Context context) {
        super(context);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        if (left != null || right != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawableWidth = (left != null ? left.getIntrinsicWidth() : 0)
                    + (right != null ? right.getIntrinsicWidth() : 0);
            float bodyWidth = textWidth + drawableWidth + getCompoundDrawablePadding();
            int padding = Math.max(0, (int) ((getWidth() - bodyWidth) / 2));
            if (getPaddingLeft() != padding || getPaddingRight() != padding) {
                // The new padding redraws the view; this pass draws nothing stale.
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                return;
            }
        }
        super.onDraw(canvas);
    }
}
