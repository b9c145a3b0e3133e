/*
 * Draws three circles in a row, centred vertically, as a fixed-colour tab indicator. The radii are
 * set once in init, and the positions are worked out again from the measured size and horizontal
 * padding on each draw.
 */
package com.zenvivo.recorder.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 三个圆点的指示器：两端小圆点，中间大圆点
 */
public class TabSelectCircle extends View {

    private Paint paint;
    private int smallCircleRadius;
    private int bigCircleRadius;

    public TabSelectCircle(Context context) {
        super(context);
        init();
    }

    public TabSelectCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabSelectCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#4b505F"));
        paint.setAntiAlias(true);
        // Radii are dp converted to pixels and truncated: at density 1.5, 2 dp gives 3 px and 3 dp
        // gives 4 px.
        smallCircleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        bigCircleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        // The circles are drawn after super.draw, so they appear on top of the background.
        super.draw(canvas);

        int height = getMeasuredHeight();
        // Despite its name this is the vertical centre, half the measured height; top and bottom
        // padding are not used.
        int measuredHeight = height / 2;

        int paddingLeft = getPaddingLeft();
        int measuredWidth = getMeasuredWidth();
        int paddingRight = getPaddingRight();

        int rightPos = measuredWidth - paddingRight;

        // The end circles are inset by their radius so they touch the padding edges. The middle x
        // is (paddingLeft + rightPos) / 2, so for width 100 and padding 10 on each side it is 50.
        canvas.drawCircle(paddingLeft + smallCircleRadius, measuredHeight, smallCircleRadius, paint);
        canvas.drawCircle((paddingLeft + rightPos) / 2, measuredHeight, bigCircleRadius, paint);
        canvas.drawCircle(rightPos - smallCircleRadius, measuredHeight, smallCircleRadius, paint);
    }
}
