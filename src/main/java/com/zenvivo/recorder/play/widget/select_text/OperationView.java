/*
 * A floating bar for selected text with copy, select-all and share buttons and two arrows.
 * Construction inflates the layout, routes button clicks through onClick to an
 * OperationClickListener as view ids, and records the screen size. The context must be an
 * Activity, because initView casts it to one. updatePosition takes the selection's start and end
 * points and moves the bar beside them, avoiding the top and bottom fifths of the screen. It then
 * shows the arrow on the side facing the selection.
 */
package com.zenvivo.recorder.play.widget.select_text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvivo.recorder.R;

public class OperationView extends RelativeLayout implements View.OnClickListener {

    /**
     * 屏幕宽度
     */
    public int screenWidth;
    
    /**
     * 屏幕高度
     */
    public int screenHeight;

    /**
     * 和屏幕边缘的距离
     */
    public final int edgeMargin = 20;
    
    /**
     * 指针的高度
     */
    public final int cursorHeight = CursorView.getFixHeight();

    /**
     * 箭头
     */
    public ImageView arrowAbove, arrowBelow;

    public Context context;
    
    public OperationClickListener clickListener;

    public OperationView(Context context) {
        super(context);
        initView(context);
    }

    public OperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化和引入布局
     */
    public final void initView(Context context) {
        this.context = context;

        // Inflated with a null root, so the XML root's layout params are dropped and addView
        // applies default ones.
        View mView = LayoutInflater.from(context).inflate(R.layout.record_operation_layout, null);
        arrowAbove = mView.findViewById(R.id.arrow_above);
        arrowBelow = mView.findViewById(R.id.arrow_below);

        RelativeLayout copyBtn = mView.findViewById(R.id.copy_btn);
        RelativeLayout selectAllBtn = mView.findViewById(R.id.text_select_all_btn);
        RelativeLayout shareBtn = mView.findViewById(R.id.text_share_btn);
        
        copyBtn.setOnClickListener(this);
        selectAllBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        
        addView(mView);

        // Screen size is read once here, so later size or orientation changes are not picked up.
        WindowManager wm = ((Activity) this.context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 更新操作框位置
     */
    public void updatePosition(Point startPoint, Point endPoint) {
        boolean isUpArrow = false;
        // When the end x lies left of the start, as when a selection wraps lines, the midpoint
        // falls left of start and start x is used instead. For example, start 300 and end 100 give
        // a midpoint of 200, so 300 is used. The bar is then centred and clamped: on a 1080-wide
        // screen, a 400-wide bar at x 1000 starts at 800, overflows 1060 and moves to 660.
        int midPointX = (startPoint.x + endPoint.x) / 2;
        int tempX = midPointX < startPoint.x ? startPoint.x : midPointX;
        // getWidth and getHeight are 0 until the bar has been laid out, so a call before layout
        // positions it as if it had no size.
        int realPositionX = tempX - getWidth() / 2;
        if (realPositionX + getWidth() > screenWidth - edgeMargin) {
            realPositionX = screenWidth - edgeMargin - getWidth();
        } else if (realPositionX < edgeMargin) {
            realPositionX = edgeMargin;
        }
        // The bar first goes above the start point. If that puts it in the top fifth, it moves
        // below the end point. If the result then falls in the bottom fifth, it retries above, and
        // when that is still too high it sits midway between the points. For example, with height
        // 2000, cursor 40, bar 150, start y 300 and end y 1700: 110 is too high, 1740 is too low,
        // so y is 1000 with the arrow above.
        int realPositionY = startPoint.y - cursorHeight - getHeight();
        if (realPositionY < screenHeight / 5) {
            realPositionY = endPoint.y + cursorHeight;
            isUpArrow = false;
        } else {
            isUpArrow = true;
        }
        if (realPositionY > screenHeight / 5 * 4) {
            realPositionY = startPoint.y - cursorHeight - getHeight();
            if (realPositionY < screenHeight / 5) {
                realPositionY = (startPoint.y + endPoint.y) / 2;
                isUpArrow = false;
            } else {
                realPositionY = startPoint.y - cursorHeight - getHeight();
                isUpArrow = true;
            }
        }
        // setX and setY are relative to the parent, while the bounds come from screen size.
        setX(realPositionX);
        setY(realPositionY);
        setArrow(isUpArrow);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set.
        if (clickListener != null) {
            clickListener.onItemClick(v.getId());
        }
    }

    /**
     * 设置操作框箭头显示
     *
     * @param isUpArrow 显示上面的箭头 or 下面的，true为下面，false为上面
     */
    public void setArrow(boolean isUpArrow) {
        // true is passed when the bar sits above the selection, so the lower arrow shows on the
        // side facing the text.
        if (isUpArrow) {
            arrowBelow.setVisibility(VISIBLE);
            arrowAbove.setVisibility(GONE);
        } else {
            arrowAbove.setVisibility(VISIBLE);
            arrowBelow.setVisibility(GONE);
        }
        invalidate();
    }

    public void setOperationClickListener(OperationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OperationClickListener {
        void onItemClick(int viewId);
    }
}
