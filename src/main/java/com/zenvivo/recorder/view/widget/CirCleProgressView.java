/*
 * Draws a ring with a full background circle and a round-capped arc whose sweep follows
 * drawnProgress. setProgress clamps the target into 0..100 and then either jumps drawnProgress
 * straight to it or animates it there over 300 ms. Because the animation starts from
 * drawnProgress, a new call made mid-animation carries on from where the ring is. onDraw fits the
 * largest square inside the padding, centres it and insets it by half a stroke.
 */
package com.zenvivo.recorder.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class CirCleProgressView extends View {
    /**
     * The scale for progress; onDraw maps it to a full 360-degree sweep.
     */
    public static final int MAX_PROGRESS = 100;

    /**
     * The clamped target, 0..MAX_PROGRESS; getProgress returns it even while the ring is still
     * animating toward it.
     */
    public int progress;
    /**
     * The progress drawn now; it trails progress while animating.
     */
    public float drawnProgress;
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();
    public ValueAnimator animator;

    public CirCleProgressView(Context context) {
        this(context, null);
    }

    public CirCleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels, shared by both paints so the arc lies exactly over the background ring.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps extend each end of the arc by half a stroke beyond its sweep.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF1876FF);
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    public void setProgress(int progress, boolean animate) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        // Cancelling stops the old animation's listener from overwriting drawnProgress after the
        // new value is set.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            drawnProgress = this.progress;
            invalidate();
            return;
        }
        // The animation starts from drawnProgress rather than the old progress, so an interrupted
        // animation resumes from the ring's current position without a jump.
        animator = ValueAnimator.ofFloat(drawnProgress, this.progress).setDuration(300);
        animator.addUpdateListener(a -> {
            drawnProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Jumps straight to empty, without animating.
     */
    public void resetCircleProgressView() {
        setProgress(0, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view.
        float inset = progressPaint.getStrokeWidth() / 2;
        // For example, a 200x120 view with no padding gives size 120, left 40 and top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // The arc starts at -90 degrees (12 o'clock). For example, drawnProgress 25 gives a
        // 90-degree sweep ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360 * drawnProgress / MAX_PROGRESS, false, progressPaint);
    }
}
