package com.zenvivo.recorder.play.widget.select_text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Selection handle: a round knob under a stem, drawn at a fixed size so popups can leave room for
 * it. left marks the start handle (stem on the right) and otherwise the end handle.
 */
public class CursorView extends View {

    private static final int WIDTH_DP = 18;
    private static final int HEIGHT_DP = 22;

    public final boolean left;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CursorView(Context context, boolean left, int color) {
        super(context);
        this.left = left;
        paint.setColor(color == 0 ? Color.parseColor("#3C7BFF") : color);
    }

    public static int getFixWidth() {
        return dp(WIDTH_DP);
    }

    public static int getFixHeight() {
        return dp(HEIGHT_DP);
    }

    private static int dp(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getFixWidth(), getFixHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        float stemX = left ? getWidth() - radius / 3 : radius / 3;
        canvas.drawRect(Math.min(stemX, radius), 0, Math.max(stemX, radius), getHeight() - radius, paint);
        canvas.drawCircle(radius, getHeight() - radius, radius, paint);
    }
}
