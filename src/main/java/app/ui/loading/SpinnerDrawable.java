package app.ui.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

/**
 * 加载图标样式
 */
public class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public Path path = new Path();
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public ValueAnimator animator;
    public int angle = 0;

    public SpinnerDrawable() {
        super(); // 调用基类的构造器

        // 初始化 ValueAnimator 对象
        animator = ValueAnimator.ofInt(30, 3600);
        // 30 to 3600 over 10 s is 357 degrees per second, then it restarts.
        animator.setDuration(10000);
        animator.setInterpolator(null); // for large angles, use linear interpolation so that animation actually makes sense
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(final @NonNull Canvas canvas) {
        Rect bound = getBounds();
        int width = bound.width();
        int height = bound.height();
        // Dot radius is 1/22 of the width, at least 1px: width 44 gives 2.
        float radius = Math.max(1, width / 22.0f); // radius for dots
        // only modify the paths if the size of drawable changed
        if (cachedWidth != width || cachedHeight != height) {
            path.reset();
            path.addCircle(width - radius, height / 2.0f, radius, Path.Direction.CW); // right end
            // Each bar runs from width − 5r to width − r with round ends, so it reaches the right
            // edge.
            path.addRect(width - radius * 5, height / 2.0f - radius, width - radius, height / 2.0f + radius, Path.Direction.CW); // center
            path.addCircle(width - 5 * radius, height / 2.0f, radius, Path.Direction.CW); // left end
            cachedWidth = width;
            cachedHeight = height;
        }
        // save and restore keep the rotations from leaking into the caller's canvas.
        canvas.save();
        canvas.rotate(angle, width / 2.0f, height / 2.0f);
        // Twelve bars 30° apart make a full turn; alpha rises by 17 per bar starting at 85, capped at 255.
        for (int i = 0; i < 12; i++) {
            paint.setAlpha(Math.min(255, (5 + i) * 17));
            canvas.rotate(30, width / 2.0f, height / 2.0f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(final @NonNull ValueAnimator animator) {
        angle = (int) animator.getAnimatedValue() / 30 * 30; // this way the animation will be like a rotating wheel
        invalidateSelf();
    }

    @Override
    public void start() {
        // Start the animation
        if (!animator.isRunning()) {
            // Added on every start because stop removes all listeners.
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
