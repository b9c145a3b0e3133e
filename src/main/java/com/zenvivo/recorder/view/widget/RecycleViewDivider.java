/*
 * Draws divider lines between RecyclerView items as an ItemDecoration. Every item gets
 * mDividerHeight pixels of space below it from getItemOffsets, and onDraw picks drawHorizontal or
 * drawVertical by the orientation passed in. Each line is painted with mPaint, plus mDivider when
 * a drawable was supplied. The constructor variants only change the height, colour or drawable.
 */
package com.zenvivo.recorder.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.zenvivo.recorder.R;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Either LinearLayoutManager.VERTICAL or HORIZONTAL; the constructor rejects anything else.
     */
    private int mOrientation;//标记方向

    private Drawable mDivider;  //分割线图片
    private Paint mPaint;

    /**
     * In pixels; used both as the reserved offset and as the line thickness.
     */
    private int mDividerHeight = 1;//分割线高度，默认为1


    /**
     * @param context
     * @param orientation 传入RecyclerView的方向
     */
    public RecycleViewDivider(Context context, int orientation) {
        // Other values raise IllegalArgumentException, so onDraw's two-way branch always sees a
        // valid orientation.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("参数不对");
        }
        mOrientation = orientation;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default line colour comes from the black_10 colour resource.
        mPaint.setColor(context.getResources().getColor(R.color.black_10));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param context
     * @param orientation
     * @param drawableId  此设置时会重置Divider的高度
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The height comes from the drawable's intrinsic height when it has one. The paint from the
        // two-argument constructor is kept, so both are drawn.
        mDividerHeight = mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : mDividerHeight;
    }

    /**
     * @param context
     * @param orientation
     * @param dividerHeight
     * @param dividerColor
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Delegates for the orientation check, then replaces the default paint. dividerColor is
        // therefore a colour value passed to setColor, not a resource id.
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces any offsets set by super with a bottom inset of mDividerHeight for every child,
        // whatever the orientation.
        outRect.set(0, 0, 0, mDividerHeight);
    }


    private int getPxFromDp(Context context, int dp) {
        // Truncates to int: 22 dp at a density of 2.75 is 60.5 px, returned as 60.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制横向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Lines start 22 dp in from the left padding and run to the right padding edge.
        final int intrinsic = 22;
        final int left = parent.getPaddingLeft() + getPxFromDp(parent.getContext(), intrinsic);
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < childSize; i++) {
            // The last adapter item gets no line. Drawing also stops entirely at the first view
            // type 2, rather than skipping it.
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            if (position == (adapter.getItemCount() - 1)) {
                // 不绘制最后一个 item 的分割线
                return;
            }
            // 类型 2 的 item 及之后不再绘制分割线
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == 2) {
                return;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line sits in the space reserved below the child, just past its bottom margin. A
            // child bottom of 300 with margin 0 and height 1 gives top 300 and bottom 301.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;
            // The drawable is drawn first, then the paint rectangle over the same bounds.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * 绘制纵向 item 分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // Vertical lines span the full padded height of the list.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        // Unlike drawHorizontal, this loop draws a line for every visible child, including the
        // last item.
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts at the child's right edge plus its right margin and is
            // mDividerHeight wide.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
