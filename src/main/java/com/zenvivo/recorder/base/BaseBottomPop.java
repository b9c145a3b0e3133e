/*
 * Base for popups that slide in at the bottom of the screen over a dimmed activity. The
 * constructor inflates the subclass layout, then runs initView and initWindow. showPop dims the
 * window and shows the popup, and the dismiss listener set in initWindow restores full opacity.
 * dismiss hides the soft keyboard before closing.
 */
package com.zenvivo.recorder.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.DisplayUtil;

/**
 * 屏幕底部弹出的pop
 */
public abstract class BaseBottomPop extends PopupWindow {
    protected Context mContext;

    protected View mContentView;
    private View parent;

    public BaseBottomPop(Context context, View parent) {
        super(context);
        this.mContext = context;
        this.parent = parent;
        // Subclass overrides run here, inside the superclass constructor and before the subclass's
        // own field initializers, so getViewId, initView and getViewHeight must not depend on
        // fields the subclass sets itself.
        mContentView = LayoutInflater.from(mContext).inflate(getViewId(), null);

        initView();
        initWindow();
    }

    /**
     * 各view对象初始化
     */
    protected abstract void initView();

    protected abstract int getViewHeight();

    /**
     * 布局文件
     *
     * @return XX_layout
     */
    protected abstract int getViewId();

    protected void initWindow() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(calculateHeight());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.bottomFadeAnimation);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_play_menu));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        update();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                bgTransparent(1f);
            }
        });
    }

    private int calculateHeight(){
        // With a 1920-pixel screen the cap is 1440, so a view height of 1000 stays 1000 and 2000
        // becomes 1440. A negative layout constant such as WRAP_CONTENT passes through Math.min
        // unchanged.
        int maxHeight = DisplayUtil.getScreenHeight(mContext) * 3 / 4;
        return Math.min(getViewHeight(), maxHeight);
    }

    private void bgTransparent(float f) {
        // mContext must be an Activity, otherwise this cast throws.
        Window w = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = f;
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        w.setAttributes(lp);
    }

    public void showPop() {
        // Skipping when the popup is already showing keeps the dim from being applied a second
        // time.
        if (!isShowing()) {
            bgTransparent(0.4f);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getContentView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.dismiss();
    }
}
