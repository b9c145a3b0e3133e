/*
 * Supplies the swipe-menu geometry for a menu on the left, with every bound derived from the menu
 * view's current width. The open tests compare an x offset against the negated width times the
 * direction. checkXY clamps offsets into the range from minus the width to zero. The auto open and
 * close methods start the OverScroller from the magnitude of the current offset.
 */
package com.zenvivo.recorder.ui.widget.recyclerview;

import android.view.View;
import android.widget.OverScroller;

class LeftHorizontal extends Horizontal {

    public LeftHorizontal(View menuView) {
        super(1, menuView);
    }

    @Override
    public boolean isMenuOpen(int x) {
        int bound = -getMenuView().getWidth() * getDirection();
        // The bound != 0 check stops a menu that has no width yet from counting as open at x = 0.
        return x <= bound && bound != 0;
    }

    @Override
    public boolean isMenuOpenNotEqual(int x) {
        int bound = -getMenuView().getWidth() * getDirection();
        return x < bound;
    }

    @Override
    public void autoOpenMenu(OverScroller scroller, int dx, int duration) {
        // Starts at |dx| and travels the remaining width, so it always ends at the full menu
        // width; with width 200 and dx -50 it runs 50 to 200.
        scroller.startScroll(Math.abs(dx), 0, getMenuView().getWidth() - Math.abs(dx), 0, duration);
    }

    @Override
    public void autoCloseMenu(OverScroller scroller, int dx, int duration) {
        scroller.startScroll(-Math.abs(dx), 0, Math.abs(dx), 0, duration);

    }

    /**
     * Writes into the shared mChecker and returns that same object, so a caller must read it
     * before the next call.
     */
    @Override
    public Checker checkXY(int x, int y) {
        mChecker.x = x;
        mChecker.y = y;
        mChecker.shouldResetSwipe = false;
        // Only a raw x of exactly 0 asks for a reset; with width 200, x = 30 clamps to 0 without a
        // reset, and x = -250 clamps to -200.
        if (mChecker.x == 0) {
            mChecker.shouldResetSwipe = true;
        }
        if (mChecker.x >= 0) {
            mChecker.x = 0;
        }
        if (mChecker.x <= -getMenuView().getWidth()) {
            mChecker.x = -getMenuView().getWidth();
        }
        return mChecker;
    }

    @Override
    public boolean isClickOnContentView(int menuWidth, float x) {
        return x > getMenuView().getWidth();
    }
}
