package com.zenvivo.recorder.ui.widget.recyclerview;

import android.view.View;
import android.widget.OverScroller;

/**
 * Swipe handling for one side's menu of a swiped item: the side (direction), the menu view, and
 * the scroll position checks each side fills in.
 */
abstract class Horizontal {

    private final int direction;
    private final View menuView;
    protected Checker mChecker;

    public Horizontal(int direction, View menuView) {
        this.direction = direction;
        this.menuView = menuView;
        mChecker = new Checker();
    }

    public abstract boolean isMenuOpen(int x);

    public abstract boolean isMenuOpenNotEqual(int x);

    public abstract void autoOpenMenu(OverScroller scroller, int dx, int duration);

    public abstract void autoCloseMenu(OverScroller scroller, int dx, int duration);

    public abstract Checker checkXY(int x, int y);

    public abstract boolean isClickOnContentView(int menuWidth, float x);

    public int getDirection() {
        return direction;
    }

    public View getMenuView() {
        return menuView;
    }

    /** A scroll position clamped to the menu, and whether the swipe is back at rest. */
    public static final class Checker {
        public int x;
        public int y;
        public boolean shouldResetSwipe;
    }
}
