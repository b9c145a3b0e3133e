/*
 * Maps the current position in ms to the centre of the view: second s is drawn at centre + (s -
 * position / 1000) * pixelsPerSecond, and only the seconds between the two view edges are drawn.
 * init sets the length and redraws, and setCurrentPosition clamps and redraws. A drag turns the
 * finger's pixel travel, measured from where it went down, back into ms and reports each step
 * through OnTouchEventListener.
 */
package com.zenvivo.recorder.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Time ruler of a recording: one tick a second, a long one with its time every 10 s. The current
 * position sits under the centre line; dragging moves the ruler and reports the new position in
 * ms.
 */
public class ScaleViewNew extends View {
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float pixelsPerSecond;
    public int startX;
    public int endX;
    public int scaleHeight;
    /**
     * Length of the recording in seconds.
     */
    public int timeLen;
    /**
     * Current position in ms.
     */
    public int position;
    public float downX;
    public int downPosition;
    public OnTouchEventListener listener;

    public ScaleViewNew(Context context) {
        this(context, null);
    }

    public ScaleViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Ten dp per second: at density 2 one second is 20 px, so long ticks fall 200 px apart.
        pixelsPerSecond = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        tickPaint.setTextSize(10 * density);
        centerPaint.setColor(Color.parseColor("#1876FF"));
        centerPaint.setStrokeWidth(2 * density);
    }

    /**
     * startX and endX bound the ruler on screen, height is its height, timeLen the recording
     * length in seconds.
     */
    public void init(int startX, int endX, int height, int timeLen) {
        this.startX = startX;
        this.endX = endX;
        this.scaleHeight = height;
        // A negative length becomes 0, which also makes setCurrentPosition clamp every position to
        // 0.
        this.timeLen = Math.max(0, timeLen);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // Keeps the position within [0, timeLen * 1000]; with timeLen 60, a request for 75000
        // becomes 60000.
        this.position = Math.max(0, Math.min(position, timeLen * 1000));
        invalidate();
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A positive scaleHeight caps the drawn height at the view height; 0 draws over the full
        // height.
        int height = scaleHeight > 0 ? Math.min(scaleHeight, getHeight()) : getHeight();
        float center = getWidth() / 2f;
        // origin is the x of second 0. Example: width 400, position 5000, 20 px per second gives
        // origin = 200 - 100 = 100.
        float origin = center - position / 1000f * pixelsPerSecond;
        // With origin 100 and width 400: first = max(0, (int) -5) = 0, and last = min(timeLen, 15
        // + 1), so the tick just past the right edge is still drawn.
        int first = Math.max(0, (int) ((0 - origin) / pixelsPerSecond));
        int last = Math.min(timeLen, (int) ((getWidth() - origin) / pixelsPerSecond) + 1);
        for (int second = first; second <= last; second++) {
            float x = origin + second * pixelsPerSecond;
            boolean major = second % 10 == 0;
            canvas.drawLine(x, 0, x, major ? height / 2f : height / 4f, tickPaint);
            if (major) {
                // Minutes are not wrapped at 60, so second 3700 reads 61:40.
                canvas.drawText(String.format("%02d:%02d", second / 60, second % 60), x + 2, height * 3 / 4f, tickPaint);
            }
        }
        canvas.drawLine(center, 0, center, height, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Moves are measured from the down point and this saved position, so rounding does
                // not add up over many move events.
                downPosition = position;
                if (listener != null) {
                    listener.onTouchDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves the ruler right and the position back: 40 px at 20 px per
                // second subtracts 2000 ms. The listener receives the clamped value.
                setCurrentPosition(downPosition - (int) ((event.getX() - downX) / pixelsPerSecond * 1000));
                if (listener != null) {
                    listener.onPositionChanged(position);
                }
                return true;
            // A cancelled gesture reports its final position just as a lift does.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchUp(position);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchEventListener {
        void onTouchDown();

        void onPositionChanged(int position);

        void onTouchUp(int position);
    }
}
