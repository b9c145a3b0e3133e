package app.core2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenvivo.recorder.R;

/**
 * 从底部弹出的 PopupWindow 基类。The constructor inflates getLayoutId() into contentView, runs
 * initViews() (which is expected to call setContentView) and then setupPopup(). While shown, the
 * host activity's window is dimmed.
 */
public abstract class BasePopupWindow extends PopupWindow {

    /**
     * context and mContext hold the same object, as do contentView and mContentView.
     */
    public Context context;
    public Context mContext;
    public View contentView;
    public View mContentView;
    /**
     * The view the popup is shown over, at the bottom of its window.
     */
    public View anchorView;

    public BasePopupWindow(Context context, View anchorView) {
        super(context);
        this.context = context;
        this.mContext = context;
        this.anchorView = anchorView;
        this.contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.mContentView = this.contentView;
        initViews();
        setupPopup();
        //popup消失，恢复透明度
        setOnDismissListener(() -> setWindowAlpha(1f));
    }

    public abstract int getLayoutId();

    /**
     * Finds and wires the views of contentView.
     */
    public abstract void initViews();

    /**
     * Popup height in pixels, or a ViewGroup.LayoutParams constant.
     */
    public int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Applies size and window settings. Subclasses call it again after their content changes, so
     * getContentHeight() is read anew; a showing popup is resized at once.
     */
    public void setupPopup() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(getContentHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and Back to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.BottomPopAnimation);
        if (isShowing()) {
            update(getWidth(), getHeight());
        }
    }

    /**
     * 设置宿主窗口的透明度
     */
    public void setWindowAlpha(float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }
    }

    /**
     * 在底部显示
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        setWindowAlpha(0.4f);
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void showPopup() {
        show();
    }

    /**
     * Shows at the bottom, resized to sit above the soft keyboard when one is open.
     */
    public void showAboveKeyboard() {
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        show();
    }
}
