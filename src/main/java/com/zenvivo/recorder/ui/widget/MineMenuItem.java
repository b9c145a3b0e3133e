/*
 * The row is built in code inside the constructor. It reads three layout attributes through ATTRS,
 * then adds the icon, title, right text and arrow in that order, with the title taking the spare
 * width. The child views stay public, so setMenuRightText and setJumpImageVisibility can change
 * the row after inflation.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the "mine" and settings pages: icon, title, a right-hand text and a jump arrow.
 * From the layout it reads android:src (icon), android:text (title) and android:drawableRight
 * (arrow).
 */
public class MineMenuItem extends LinearLayout {
    /**
     * TypedArray indices follow this array's order: 0 is the icon, 1 the title and 2 the arrow, as
     * read below.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.drawableRight};

    public ImageView iconView;
    public TextView titleView;
    public TextView rightTextView;
    public ImageView jumpImageView;

    public MineMenuItem(Context context) {
        this(context, null);
    }

    public MineMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // The 16 dp default applies only when the layout gave no horizontal padding, and it then
        // replaces the top and bottom padding as well.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, padding, padding, padding);
        }

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        Drawable jump = a.getDrawable(2);
        // Values are taken out before the TypedArray is recycled; it must not be read afterwards.
        a.recycle();

        iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        // GONE takes no space, so a row without an icon has no gap and no margin before the title.
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half the padding: at density 2 the padding is 32 px and this margin 16 px.
        iconParams.rightMargin = padding / 2;
        addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 makes the title fill the space left by the right text and the
        // arrow.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        jumpImageView = new ImageView(context);
        // Without drawableRight the drawable is null, and the view stays visible but empty.
        jumpImageView.setImageDrawable(jump);
        LayoutParams jumpParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        jumpParams.leftMargin = padding / 2;
        addView(jumpImageView, jumpParams);
    }

    public void setMenuRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setJumpImageVisibility(int visibility) {
        jumpImageView.setVisibility(visibility);
    }
}
