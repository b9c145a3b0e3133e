/*
 * Draws a volume meter as vertical round-capped bars centred on the middle line. addElement clamps
 * each volume to 0..1 and appends it. It then drops the oldest entries beyond the number of bars
 * that fit in the width and posts a redraw. addElement, cleanElement and onDraw all lock elements,
 * so writers on other threads and the UI thread see a consistent list. onDraw walks the list
 * newest first, starting at the right edge and moving left.
 */
package com.zenvivo.recorder.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Volume bars that scroll from right to left, the newest at the right. addElement may be called
 * from any thread.
 */
public class HorVoiceView extends View {
    /**
     * Holds values oldest first and newest last.
     */
    public final LinkedList<Float> elements = new LinkedList<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float barWidth;
    public float barSpace;

    public HorVoiceView(Context context) {
        this(context, null);
    }

    public HorVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 2 * density;
        barSpace = 2 * density;
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width equals the bar width, so each line drawn is one bar wide.
        paint.setStrokeWidth(barWidth);
        paint.setColor(0xFF1876FF);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * volume is 0 for silence and 1 for loud; values outside are clamped.
     */
    public void addElement(float volume) {
        float value = Math.max(0f, Math.min(1f, volume));
        synchronized (elements) {
            elements.addLast(value);
            // Before the first layout the width is 0, so max is 0 and every element is kept; the
            // list is trimmed on a later call that sees a real width.
            int max = getMaxCount();
            while (max > 0 && elements.size() > max) {
                elements.removeFirst();
            }
        }
        // postInvalidate rather than invalidate, because callers may be off the UI thread.
        postInvalidate();
    }

    public void cleanElement() {
        synchronized (elements) {
            elements.clear();
        }
        postInvalidate();
    }

    public int getMaxCount() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, 100 px of content at density 2 gives 8 px per bar plus gap, so 12 bars;
        // truncation drops any partial bar.
        return (int) (width / (barWidth + barSpace));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + height / 2;
        // Silence still draws a dot one bar wide instead of nothing.
        float minHeight = barWidth;
        // The centre of the rightmost bar, half a bar in from the right padding.
        float x = getWidth() - getPaddingRight() - barWidth / 2;
        synchronized (elements) {
            Iterator<Float> it = elements.descendingIterator();
            // Drawing stops at the left padding, so entries that do not fit, such as after the
            // view shrinks and before a trim, are not drawn.
            while (it.hasNext() && x >= getPaddingLeft()) {
                float half = Math.max(minHeight, height * it.next()) / 2;
                canvas.drawLine(x, centerY - half, x, centerY + half, paint);
                x -= barWidth + barSpace;
            }
        }
    }
}
