/*
 * A TextView that paints a small rounded bar, centred at its bottom edge under the text, as a
 * selection marker. The bar starts white, and setSelect switches it to the theme's primary colour
 * or back to white and then redraws.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.DisplayUtil;

public class UnderLineTextView extends TextView {
    public Paint indicatorPaint;

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        indicatorPaint = new Paint();
        indicatorPaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int w = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_dp_12);
        int h = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_dp_3);
        // For a 100×40 view with w 12 and h 3, the bar is RectF(38, 37, 62, 40); it is drawn
        // before super.onDraw so the text paints over it.
        canvas.drawRoundRect(new RectF(width / 2 - w, height - h, width / 2 + w, height), 30, 30, indicatorPaint);
        super.onDraw(canvas);
    }

    public void setSelect(boolean selected) {
        if (selected) {
            indicatorPaint.setColor(getContext().getResources().getColor(R.color.themeColorPrimary));
        } else {
            indicatorPaint.setColor(0xFFFFFFFF);
        }
        invalidate();
    }
}
