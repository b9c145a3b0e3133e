/*
 * Custom view that paints a row of page-indicator marks, one per page, with the mark at
 * currentIndex in the focus colour. Sizes and colours come from resources in init, which every
 * constructor reaches, and can be changed afterwards through the fluent and plain setters. onDraw
 * computes the x of the first mark from the alignment and steps by width plus space, passing each
 * mark to drawGraph as a rectangle or circle. The setters only store values and do not call
 * invalidate, so callers must trigger the redraw.
 */
package com.zenvivo.recorder.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvivo.recorder.R;

public class PageIndex extends View {
    //矩形
    public static final int TYPE_RECT = 1;
    //圆形
    public static final int TYPE_CIRCLE = 2;

    // 居左
    public static final int LEFT = 2;
    // 居中
    public static final int CENTER = 1;
    // 居右
    public static final int RIGHT = 3;

    //宽度
    private float width = 16;
    //高度
    private float height = 8;
    //间距
    private float space = 8;
    //数量
    private int count;
    //当前的Index
    private int currentIndex;

    //当前点的画笔
    private Paint mCurrentPaint = new Paint();
    //点的画笔
    private Paint mDefaultPaint = new Paint();

    //Indicate的位置
    private int position = CENTER;
    //Indicate的类型
    private int type = TYPE_RECT;

    /**
     * Top edge, in pixels, of every mark within the canvas.
     */
    private int yOffset = 0;

    public PageIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PageIndex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndex(Context context) {
        this(context, null);
    }

    private void init() {
        // These dimensions replace the field defaults of 16, 8 and 8 as soon as the view is built.
        height = getResources().getDimension(R.dimen.indicate_height);
        width = getResources().getDimension(R.dimen.indicate_width);
        space = getResources().getDimension(R.dimen.indicate_space);
        mCurrentPaint.setColor(getResources().getColor(R.color.page_index_focus_color));
        mDefaultPaint.setColor(getResources().getColor(R.color.page_index_default_color));
        mCurrentPaint.setStyle(Paint.Style.FILL);
        mDefaultPaint.setStyle(Paint.Style.FILL);
        mCurrentPaint.setAntiAlias(true);
        mDefaultPaint.setAntiAlias(true);
    }

    /**
     * 设置宽度
     *
     * @param width
     * @return
     */
    public PageIndex width(float width) {
        this.width = width;
        return this;
    }

    /**
     * 设置高度
     *
     * @param height
     * @return
     */
    public PageIndex height(float height) {
        this.height = height;
        return this;
    }

    /**
     * 设置点的间隔
     *
     * @param space
     * @return
     */
    public PageIndex space(float space) {
        this.space = space;
        return this;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public void setYPosition(int y) {
        this.yOffset = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = 0;
        if (position == CENTER) {
            // Centres the whole run: for example, canvas width 100, count 3, width 16 and space 8
            // give (100 - 48 - 16) / 2 = 18, so the marks start at 18, 42 and 66.
            start = (canvas.getWidth() - width * count - space * (count - 1)) / 2;
        } else if (position == LEFT) {
            // Left alignment leaves one space of margin; any position value other than the three
            // constants keeps start at 0.
            start = space;
        } else if (position == RIGHT) {
            // Right alignment puts the last mark's right edge on the canvas edge.
            start = canvas.getWidth() - width * count - space * (count - 1);
        }

        for (int i = 0; i < count; i++) {
            // A single page draws no mark at all, and a count of 0 skips the loop entirely.
            if (count != 1) {
                if (i == currentIndex) {
                    drawGraph(type, start, yOffset, width, height, canvas, mCurrentPaint);
                } else {
                    drawGraph(type, start, yOffset, width, height, canvas, mDefaultPaint);
                }
            }
            // Advanced even when nothing was drawn, so mark i always starts at the first start
            // plus i times (width + space).
            start = start + width + space;
        }
    }

    /**
     * 根据类型及指定大小画图形
     *
     * @param type   类型
     * @param left   左边
     * @param top    顶部
     * @param width  宽度
     * @param height 高度
     * @param canvas 绘制具体画布
     * @param paint  画笔
     */
    private void drawGraph(int type, float left, float top, float width,
                           float height, Canvas canvas, Paint paint) {
        switch (type) {
            case TYPE_CIRCLE:
                // The circle uses width as its diameter and ignores height. Its centre sits at
                // top plus the radius.
                float b = width / 2; // 外接矩形的一半，也是圆的半径
                canvas.drawCircle(left + b, top + b, b, paint);
                break;
            case TYPE_RECT:
                canvas.drawRect(left, top, left + width, top + height, paint);
                break;
            default:
                // An unknown type draws nothing.
                break;
        }
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置当前颜色
     *
     * @param colorId
     */
    public void setCurrentColor(int colorId) {
        // Paint.setColor takes a packed ARGB colour, so pass a resolved colour value rather than a
        // resource id, as PointsViewPager does through getColor.
        mCurrentPaint.setColor(colorId);
    }

    /**
     * 设置默认颜色
     *
     * @param colorId
     */
    public void setDefaultColor(int colorId) {
        mDefaultPaint.setColor(colorId);
    }
}
