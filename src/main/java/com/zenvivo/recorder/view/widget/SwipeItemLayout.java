/*
 * Opens a row by scrolling the layout's own content left (positive scrollX) rather than moving its
 * children. onLayout gives the content the full width and places the visible menu children beyond
 * the right edge, so a scrollX between 0 and getMenuWidth() reveals them. Touch handling uses the
 * system touch slop to tell a tap from a horizontal drag. Once a drag is horizontal, the row takes
 * the gesture from its children and its parent, follows the finger, and on release animates fully
 * open or closed. open, close and drags share one animator and the downX/lastX/isDragging fields,
 * which ACTION_DOWN resets.
 */
package com.zenvivo.recorder.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that slides left to show its menu. The first child is the content and fills the
 * row; the other children are the menu buttons, laid out in order to the right of it.
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * Called from open(), whether reached by a drag release or a direct call; close has no
     * matching callback.
     */
    public interface OnLayoutSwipeListener {
        void onLayoutSwipeOpen();
    }

    public OnLayoutSwipeListener onLayoutSwipeListener;
    /**
     * The distance in pixels a finger must move before a move counts as a drag.
     */
    public int touchSlop;
    /**
     * The start of the current gesture; drag detection measures from here, not from the previous
     * move.
     */
    public float downX;
    public float downY;
    /**
     * The position at the previously handled move; each drag step scrolls by the difference from
     * it.
     */
    public float lastX;
    public boolean isDragging;
    public ValueAnimator animator;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLayoutSwipeListener(OnLayoutSwipeListener onLayoutSwipeListener) {
        this.onLayoutSwipeListener = onLayoutSwipeListener;
    }

    /**
     * This is the largest scrollX the row reaches. It uses measured widths, so it is 0 before the
     * first measure pass.
     */
    public int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isOpen() {
        // Any nonzero scroll counts as open, including a partial drag or a running animation.
        return getScrollX() != 0;
    }

    /**
     * The listener fires as soon as the animation starts, not when it finishes.
     */
    public void open() {
        smoothScrollTo(getMenuWidth());
        if (onLayoutSwipeListener != null) {
            onLayoutSwipeListener.onLayoutSwipeOpen();
        }
    }

    public void close() {
        smoothScrollTo(0);
    }

    /**
     * Cancelling first keeps two animators from fighting over scrollX. The new animator starts
     * from the current scroll, so reversing part way through is smooth.
     */
    public void smoothScrollTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(a -> scrollTo((int) a.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // The content takes the full inner width whatever its measured width, so the menus begin
        // exactly at the right edge and stay off-screen at scrollX 0.
        int contentWidth = right - left - getPaddingLeft() - getPaddingRight();
        content.layout(x, y, x + contentWidth, y + content.getMeasuredHeight());
        // For example, a 360 px row with two 80 px buttons puts the menus at 360..440 and
        // 440..520, and the menu width is 160.
        x += contentWidth;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // GONE children are skipped both here and in getMenuWidth, so the two always agree.
            if (menu.getVisibility() == GONE) {
                continue;
            }
            // Menu buttons take the content's height.
            menu.layout(x, y, x + menu.getMeasuredWidth(), y + content.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both anchors and isDragging are reset so that nothing from the previous gesture
                // carries into this one.
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                // While open, a tap on the content only closes the row.
                if (isOpen() && ev.getX() < getWidth() - getMenuWidth()) {
                    // Intercepting the down sends the rest of the gesture to this row's
                    // onTouchEvent instead of the child under the finger, so that child gets no
                    // click. The later up then closes the row.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A move counts as a drag only when it passes the slop and is more horizontal than
                // vertical, so vertical scrolls stay with the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    isDragging = true;
                    // lastX is set at the crossing point so the first drag step does not jump by
                    // the slop distance.
                    lastX = ev.getX();
                    // Stops the parent list from taking over this gesture to scroll vertically.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down ensures later moves reach this row even when no child handled
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The same test as in onInterceptTouchEvent, for gestures that land on the row
                // with no child taking the touch.
                if (!isDragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    // A finger moving left raises scrollX. For example, lastX 200 and an event at
                    // 190 add 10.
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    // Clamped to 0..menu width, so the row cannot scroll right of closed or past
                    // its menu.
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // Past half the menu it opens, otherwise it closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        // For example, with 160 px of menu, releasing at scrollX 81 opens the row
                        // and releasing at 80 closes it.
                        open();
                    } else {
                        close();
                    }
                } else if (isOpen()) {
                    // A tap on an open row closes it; a tap on a closed row does nothing here.
                    close();
                }
                isDragging = false;
                // Gives intercept control back to the parent for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Added to the RecyclerView: a touch that starts outside the open row closes it and is used
     * up, so only one row stays open.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // The row under the finger is left alone so its own touch handling can close or drag
            // it.
            View touched = rv.findChildViewUnder(e.getX(), e.getY());
            boolean closed = false;
            // Only the RecyclerView's current child views are checked.
            for (int i = 0; i < rv.getChildCount(); i++) {
                SwipeItemLayout layout = findSwipeItemLayout(rv.getChildAt(i));
                if (layout != null && layout.isOpen() && rv.getChildAt(i) != touched) {
                    layout.close();
                    closed = true;
                }
            }
            // Returning true sends the rest of this gesture to onTouchEvent below, which ignores
            // it, so the touch that closed a row neither clicks nor scrolls.
            return closed;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * Searches depth first and returns the first match, so a view holding several of these
         * layouts yields only the first.
         */
        public static SwipeItemLayout findSwipeItemLayout(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findSwipeItemLayout(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
