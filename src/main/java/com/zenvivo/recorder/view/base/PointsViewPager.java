/*
 * ViewPager that paints its own page dots from a PageIndex it owns. That PageIndex is not added as
 * a child but drawn over the pages in dispatchDraw, near the bottom edge. init styles the dots as
 * centred circles and installs a page-change listener that moves the highlight. setCount sets how
 * many dots exist, while setmViewList only decides whether any are drawn.
 */
package com.zenvivo.recorder.view.base;

import android.content.Context;
import android.graphics.Canvas;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenvivo.recorder.R;

import java.util.ArrayList;

public class PointsViewPager<T extends View>
        extends ViewPager {
    private PageIndex mPageIndex = null;
    private ArrayList<T> mViewList = new ArrayList<>();
    private int mCurrentIndex = 0;

    private static final int PAGEINDEX_COUNT = 2;
    private int pageIndexCount = PAGEINDEX_COUNT;


    public PointsViewPager(Context context) {
        super(context);
        init();
    }

    public PointsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setmViewList(ArrayList<T> viewList) {
        this.mViewList = viewList;
    }

    /**
     * 初始化总数
     *
     * @param count
     */
    public void setCount(int count) {
        if (null != mPageIndex) {
            // pageIndexCount must stay above zero, since onPageSelected takes the position modulo
            // it and zero would throw ArithmeticException.
            this.pageIndexCount = count;
            mPageIndex.setCount(count);
            mPageIndex.invalidate();
            this.invalidate();
        }
    }


    protected void init() {
        this.mPageIndex = new PageIndex(getContext());
        mPageIndex.setWidth(getResources().getDimensionPixelSize(R.dimen.dp_5));
        mPageIndex.setHeight(getResources().getDimensionPixelSize(R.dimen.dp_5));
        mPageIndex.setSpace(getResources().getDimensionPixelSize(R.dimen.dp_7));
        mPageIndex.setPosition(PageIndex.CENTER);
        mPageIndex.setType(PageIndex.TYPE_CIRCLE);
        mPageIndex.setCount(this.pageIndexCount);
        initTheme();
        // setOnPageChangeListener holds a single listener, so another call to it replaces this one
        // and the dots stop following page changes.
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Wraps page numbers onto the dots: with 3 dots, page 4 highlights dot 1.
                mCurrentIndex = position % pageIndexCount;
                mPageIndex.setCurrentIndex(mCurrentIndex);
                invalidate();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the dots sit over the pages, and only when the view list has
        // two or more entries.
        if (null != mViewList && mViewList.size() > 1) {
            drawPageIndex(canvas);
        }
    }

    private void drawPageIndex(Canvas canvas) {
        if (mPageIndex == null) {
            this.mPageIndex = new PageIndex(getContext());
        }

        // This canvas is in scrolled content coordinates, so shifting by scrollX keeps the dots
        // fixed on screen while pages slide; y puts their top dp_11 above the bottom edge.
        int x = getScrollX();
        int y = getHeight() - getResources().getDimensionPixelSize(R.dimen.dp_11);

        canvas.translate(x,y);
        this.mPageIndex.draw(canvas);
        // Undoes the translation so later drawing on this canvas is unaffected.
        canvas.translate(-x,-y);
    }

    public void initTheme() {
        mPageIndex.setCurrentColor(getResources().getColor(R.color.view_pager_point_selected));
        mPageIndex.setDefaultColor(getResources().getColor(R.color.view_pager_point_normal));
    }
}
