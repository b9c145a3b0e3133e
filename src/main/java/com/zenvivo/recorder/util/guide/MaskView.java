/*
 * A ViewGroup that fills the size it is offered, paints black at the given alpha everywhere except
 * a hole over the target rectangle, and positions its children relative to that rectangle. Each
 * child's MaskView.LayoutParams picks a side of the target (anchor), an alignment along that side
 * (fitPosition) and a pixel offset. The target rectangle is expected in this view's own
 * coordinates.
 */
package com.zenvivo.recorder.util.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the dimmed mask with a clear hole over the target and lays its children (the guide's
 * components) out around that hole.
 */
class MaskView extends ViewGroup {

    /**
     * By default a child goes below the target, centred, with no offset. onLayout casts every
     * child's params to this type, so children must be added with it.
     */
    static class LayoutParams extends ViewGroup.LayoutParams {
        int anchor = Component.ANCHOR_BOTTOM;
        int fitPosition = Component.FIT_CENTER;
        int xOffset;
        int yOffset;

        LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private RectF targetRect = new RectF();
    private int style = Component.ROUNDRECT;
    private int corner;

    MaskView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, and clearing this flag lets the mask be painted.
        setWillNotDraw(false);
        // setColor also resets alpha to opaque, so it runs here, before any setMaskAlpha call.
        maskPaint.setColor(Color.BLACK);
    }

    void setMaskAlpha(int alpha) {
        maskPaint.setAlpha(alpha);
    }

    void setStyle(int style, int corner) {
        this.style = style;
        this.corner = corner;
    }

    void setTargetRect(RectF rect) {
        targetRect = rect;
        // Only a redraw is requested, not a layout, so children keep their positions until the
        // next layout pass.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured AT_MOST the mask's size, so wrap-content children can never exceed
        // it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float x;
            float y;
            // Left and right place the child beside the target and align it vertically. Top and
            // bottom place it above or below and align it horizontally. Over centres it on the
            // target, and unknown anchors fall back to bottom.
            switch (lp.anchor) {
                case Component.ANCHOR_LEFT:
                    // Nothing clamps the position. For example, target left 40 with child width
                    // 120 gives x = -80, and the child runs past the mask's edge.
                    x = targetRect.left - w;
                    y = alongVertical(lp.fitPosition, h);
                    break;
                case Component.ANCHOR_RIGHT:
                    x = targetRect.right;
                    y = alongVertical(lp.fitPosition, h);
                    break;
                case Component.ANCHOR_TOP:
                    x = alongHorizontal(lp.fitPosition, w);
                    y = targetRect.top - h;
                    break;
                case Component.ANCHOR_OVER:
                    x = targetRect.centerX() - w / 2f;
                    y = targetRect.centerY() - h / 2f;
                    break;
                case Component.ANCHOR_BOTTOM:
                default:
                    x = alongHorizontal(lp.fitPosition, w);
                    y = targetRect.bottom;
                    break;
            }
            // The offset is added after the float is truncated. For example, x = 52.5 with xOffset
            // 22 gives left 74.
            int left = (int) x + lp.xOffset;
            int top = (int) y + lp.yOffset;
            child.layout(left, top, left + w, top + h);
        }
    }

    private float alongHorizontal(int fit, int w) {
        if (fit == Component.FIT_START) {
            return targetRect.left;
        } else if (fit == Component.FIT_END) {
            return targetRect.right - w;
        }
        // FIT_CENTER and any unknown fit centre the child. For example, a target spanning 40..140
        // with w 60 gives 90 - 30 = 60.
        return targetRect.centerX() - w / 2f;
    }

    private float alongVertical(int fit, int h) {
        if (fit == Component.FIT_START) {
            return targetRect.top;
        } else if (fit == Component.FIT_END) {
            return targetRect.bottom - h;
        }
        return targetRect.centerY() - h / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        // With even-odd fill, the hole lies inside both shapes and is covered twice, so it stays
        // clear while the rest is filled.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (style == Component.CIRCLE) {
            // The radius is half the target's larger side. For example, 100x50 gives a radius of
            // 50, centred on the target.
            float radius = Math.max(targetRect.width(), targetRect.height()) / 2f;
            maskPath.addCircle(targetRect.centerX(), targetRect.centerY(), radius, Path.Direction.CW);
        } else {
            maskPath.addRoundRect(targetRect, corner, corner, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }
}
