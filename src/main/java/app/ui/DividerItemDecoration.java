/*
 * Draws thin filled strips between the visible children of a RecyclerView. getItemOffsets reserves
 * dividerHeight pixels below every item, and onDraw draws in that space using the orientation
 * fixed by the constructor. Each strip is filled first with the optional divider drawable and then
 * with the paint. Horizontal lines start 22dp inside the left padding and are never drawn under
 * the last visible child. Drawing also stops at the first child whose adapter view type is 2.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] DIVIDER_ATTRS = {android.R.attr.listDivider};
    /**
     * Never assigned in this class, so it stays null unless a caller sets it; when set, it is
     * drawn beneath the paint fill.
     */
    public Drawable divider;  //一个分割线的图片
    public int orientation;
    public Paint paint;
    /**
     * Strip thickness in pixels, used both for the reserved offset and for the drawn rectangle.
     */
    public int dividerHeight = 1;

    // 在每个 item 下方留出 dividerHeight 的距离用于绘制分割线
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set() overwrites whatever the superclass wrote, so only the bottom edge gets space, and
        // it does so for both orientations.
        outRect.set(0, 0, 0, dividerHeight);
    }

    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws before
        // any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("参数不对");
        }
        this.orientation = orientation;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.color_ffffff));
        paint.setStyle(Paint.Style.FILL);
    }

    //可以设置颜色
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Chains to the two-argument constructor for the orientation check, then discards its
        // resource-colored paint and replaces it with one in the caller's color.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //这里地方是需要考虑方向的哦。不同方向，绘制的方法不同。
        if (orientation == LinearLayoutManager.VERTICAL) {
            // VERTICAL draws upright strips to the right of each child; the constructor guarantees
            // that the only other value is HORIZONTAL.
            drawVerticalDivider(c, parent);
        } else {
            drawHorizontalDivider(c, parent);
        }
    }

    // 水平分割线
    public final void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        //画分割线要考虑左右的Padding
        int left = parent.getPaddingLeft() + dpToPx(parent.getContext(),22);
        //画分割线要考虑右右的Padding
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Counts only the attached (visible) children, not every item in the adapter.
        int childSize = parent.getChildCount();
        RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < childSize; i++) {
            // The last visible child gets no line: with 5 children, lines go under indices 0 to 3.
            if (i == childSize - 1) {
                return;
            }
            int position = parent.getChildAdapterPosition(parent.getChildAt(i));
            // This returns rather than continuing, so a type-2 item ends drawing for itself and
            // for every child after it; children with NO_POSITION skip the type lookup.
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == 2) {
                return;
            }
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child bottom of 120 with no margin and dividerHeight 1 fills the strip
            // from 120 to 121, inside the reserved offset.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                // When both a drawable and the paint are set, the paint rectangle covers the
                // drawable.
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    // 竖直分割线
    public final void drawVerticalDivider(Canvas c, RecyclerView parent) {
        //画分割线要考虑上下的Padding
        int top = parent.getPaddingTop();
        // Vertical strips span the full height between the top and bottom padding, whatever the
        // child's own height.
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child right edge of 300 with a right margin of 8 and dividerHeight 2
            // fills x from 308 to 310.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * The cast truncates: 22dp at density 2.75 gives 60.5, which becomes 60 pixels.
     */
    public final int dpToPx(Context context,int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
    }

}
