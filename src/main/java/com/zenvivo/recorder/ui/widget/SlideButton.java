/*
 * Keeps two pieces of state: isChecked, the logical value, which changes at once, and fraction,
 * the drawn knob position, which follows it either directly or through a 200 ms ValueAnimator. The
 * click handler set in the constructor flips the value with animation and then calls the listener.
 * onDraw derives the track colour, the outline and the knob position from fraction alone, so the
 * look switches halfway through the slide.
 */
package com.zenvivo.recorder.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn on/off switch: a rounded track and a round knob that slides across on a tap. Only a tap
 * tells the listener; setChecked does not.
 */
public class SlideButton extends View {
    public interface OnCheckedListener {
        void onCheckedChanged(boolean isChecked);
    }

    public int uncheckedTrackColor = 0xFFCCCCCC;
    public int checkedTrackColor = 0xFF1876FF;
    public int strokeColor = 0xFFCCCCCC;
    public int uncheckedCircleColor = 0xFFFFFFFF;
    public int checkedCircleColor = 0xFFFFFFFF;

    public boolean isChecked;
    /**
     * 0 is the knob at the left (off), 1 at the right (on).
     */
    public float fraction;
    public OnCheckedListener onCheckedListener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();
    public ValueAnimator animator;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A later setOnClickListener call replaces this handler, and with it both the toggle and
        // the callback.
        setOnClickListener(v -> {
            setChecked(!isChecked, true);
            if (onCheckedListener != null) {
                onCheckedListener.onCheckedChanged(isChecked);
            }
        });
    }

    public void setColors(int uncheckedTrackColor, int checkedTrackColor, int strokeColor,
                          int uncheckedCircleColor, int checkedCircleColor) {
        this.uncheckedTrackColor = uncheckedTrackColor;
        this.checkedTrackColor = checkedTrackColor;
        this.strokeColor = strokeColor;
        this.uncheckedCircleColor = uncheckedCircleColor;
        this.checkedCircleColor = checkedCircleColor;
        invalidate();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        isChecked = checked;
        // A running animation is cancelled first; the new one starts from the current fraction, so
        // a tap in mid-slide turns the knob back from where it is.
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (!animate) {
            // Without animation the knob jumps to its end position.
            fraction = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(fraction, target).setDuration(200);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 44 by 24 dp; resolveSize takes an exact size or caps the default under
        // AT_MOST.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is half the smaller side: content of 88 by 48 px gives 24.
        float radius = Math.min(width, height) / 2;
        float left = getPaddingLeft();
        // Centres the track vertically when the content is taller than the track.
        float top = getPaddingTop() + (height - radius * 2) / 2;
        rect.set(left, top, left + width, top + radius * 2);

        paint.setStyle(Paint.Style.FILL);
        // The colours switch at fraction 0.5, not at isChecked.
        paint.setColor(fraction > 0.5f ? checkedTrackColor : uncheckedTrackColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (fraction <= 0.5f) {
            paint.setStyle(Paint.Style.STROKE);
            // A 1 px outline is drawn only in the off half, so a light track stays visible on a
            // light background.
            paint.setStrokeWidth(1);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        float inset = radius * 0.15f;
        // The knob centre runs from left + radius to left + width - radius: with width 88 and
        // radius 24, fraction 0 gives 24 and fraction 1 gives 64.
        float cx = left + radius + (width - radius * 2) * fraction;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fraction > 0.5f ? checkedCircleColor : uncheckedCircleColor);
        // The knob is inset by 15 percent of the radius, so a ring of track shows around it.
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
