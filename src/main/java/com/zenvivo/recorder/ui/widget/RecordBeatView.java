package com.zenvivo.recorder.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The "now playing" mark of a record row: a few bars that bounce while the record plays and
 * stand still, low, while it is paused.
 */
public class RecordBeatView extends View {
    public static final int BAR_COUNT = 3;
    /**
     * Each bar's phase offset, so they do not rise together.
     */
    public static final float[] PHASES = {0f, 0.33f, 0.66f};
    public static final float REST_LEVEL = 0.3f;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float phase;
    public boolean isBeating;

    public RecordBeatView(Context context) {
        this(context, null);
    }

    public RecordBeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1876FF);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Starts a new play: the bars begin from rest and bounce.
     */
    public void startPlay() {
        phase = 0;
        startBeat();
    }

    public void startBeat() {
        if (isBeating) {
            return;
        }
        isBeating = true;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void pauseBeat() {
        isBeating = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseBeat();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / BAR_COUNT;
        float barWidth = slot / 2;
        paint.setStrokeWidth(barWidth);
        float bottom = getPaddingTop() + height - barWidth / 2;
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = REST_LEVEL;
            if (isBeating) {
                // A triangle wave from 0.2 to 1 for each bar, shifted by its phase.
                float t = (phase + PHASES[i]) % 1f;
                level = 0.2f + 0.8f * (t < 0.5f ? t * 2 : (1 - t) * 2);
            }
            float x = getPaddingLeft() + slot * i + slot / 2;
            float barHeight = Math.max(0, (height - barWidth) * level);
            canvas.drawLine(x, bottom, x, bottom - barHeight, paint);
        }
    }
}
