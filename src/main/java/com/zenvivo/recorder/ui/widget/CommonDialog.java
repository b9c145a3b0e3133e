/*
 * Builds a chainable dialog whose content comes from a layout id. The static factories create the
 * dialog and show it at once. Showing runs onCreate, which sets the layout and applies the cancel
 * flag, so setText, setViewListener and initTheme can only find views after a factory has
 * returned. One OnClickListener receives clicks from every view id registered with
 * setViewListener, together with the dialog itself. A click never dismisses the dialog on its own;
 * only the listener can.
 */
package com.zenvivo.recorder.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;

/**
 * 自定义通用弹框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {


    /**
     * Shared by all registered views; each setViewListener call replaces the previous listener.
     */
    private OnClickListener mListener;
    /**
     * Read in onCreate for both outside-touch and back-key cancelling; later changes through
     * setCancel or setOnTouchOutside are applied directly to the dialog.
     */
    private boolean mIsDismiss = true;
    private int itemLayoutId;

    private CommonDialog(Context context, int style, int layoutId) {
        super(context, style);
        itemLayoutId = layoutId;
    }

    /**
     * 确定、取消按钮弹框
     */
    public static CommonDialog showTwoBtn(Context context) {
        // Centers the dialog at full width with 50-pixel side padding on the decor view, then
        // applies the background and the title colour.
        return showDialog(context, R.layout.dialog_common).setDialogLocation(Gravity.CENTER, 50, 0, 50, 0).initTheme();

    }

    /**
     * 确定按钮弹框
     */
    public static CommonDialog showOneBtn(Context context) {
        // Same layout, placement and theme as showTwoBtn; which buttons react depends on whether
        // setOneBtnListener or setTwoBtnListener is called afterwards.
        return showDialog(context, R.layout.dialog_common).setDialogLocation(Gravity.CENTER, 50, 0, 50, 0).initTheme();

    }

    /**
     * 单按钮弹框
     */
    public CommonDialog setOneBtnListener(CommonDialog.OnClickListener listener) {
        return setViewListener(listener, R.id.tv_ok);
    }

    /**
     * 标题
     */
    public CommonDialog setTitleText(String title) {
        return setText(R.id.tv_title, title);

    }

    /**
     * 确认
     */
    public CommonDialog setOkText(String text) {
        return setText(R.id.tv_ok, text);

    }

    /**
     * 取消
     */
    public CommonDialog setCancelText(String text) {
        return setText(R.id.tv_cancel, text);

    }

    /**
     * 双按钮弹框
     */
    public CommonDialog setTwoBtnListener(CommonDialog.OnClickListener listener) {
        return setViewListener(listener, R.id.tv_cancel, R.id.tv_ok);
    }

    /**
     * 自定义界面弹框
     */
    public static CommonDialog setLayout(Context context, int layout) {
        // Shown immediately, with no placement or theme applied.
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog, layout);
        dialog.show();
        return dialog;
    }

    public static CommonDialog showDialog(Context context, int layout) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog, layout);
        dialog.show();
        return dialog;
    }


    private CommonDialog initTheme() {
        // Requires the layout to contain dialog_layout as a LinearLayout and tv_title as a
        // TextView; otherwise the cast or the call fails.
        LinearLayout llBg = getView(R.id.dialog_layout);
        llBg.setBackgroundResource(R.drawable.shape_dialog_background);
        TextView tvTitle = getView(R.id.tv_title);
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.colorTitle));
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(itemLayoutId);
        setCanceledOnTouchOutside(mIsDismiss);//点击边缘(Dialog以外的区域)是否消失
        setCancelable(mIsDismiss);  //设置点击返回键是否消失
    }

    /**
     * 默认在屏幕局中,大小,可根据layoutParams修改
     */
    public CommonDialog setDialogLocation(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // A MATCH_PARENT width plus padding in pixels on the decor view acts as side margins; the
        // height wraps the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽,match_parent屏幕宽
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高
        getWindow().getDecorView().setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
        getWindow().setAttributes(layoutParams);
        return this;
    }

    /**
     * 传入true,点击返回键可取消弹框;传入false,不可取消
     */
    public CommonDialog setCancel(boolean isDismiss) {
        mIsDismiss = isDismiss;
        setCancelable(isDismiss);
        return this;
    }

    /**
     * 传入true,点击Dialog以外的区域消失;传入false，点击Dialog以外的区域不消失
     */
    public CommonDialog setOnTouchOutside(boolean isOnTouchOutside) {
        // Sets both outside-touch and back-key cancelling to the same value, the latter through
        // setCancel.
        mIsDismiss = isOnTouchOutside;
        setCanceledOnTouchOutside(mIsDismiss);
        setCancel(mIsDismiss);
        return this;
    }

    public CommonDialog setViewListener(OnClickListener listener, int... id) {
        mListener = listener; //传递点击事件接口
        for (int ids : id) {
            // Throws if an id is not in the layout, because findViewById then returns null.
            findViewById(ids).setOnClickListener(this);//界面上所有view要监听的点击事件
        }
        return this;
    }

    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    public CommonDialog setText(int viewId, String text) {
        // Null or empty text keeps the layout's default text; other text is parsed as HTML, so
        // markup in the string is rendered rather than shown.
        if (TextUtils.isEmpty(text))
            return this;
        TextView tv = getView(viewId);
        tv.setText(Html.fromHtml(text));
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(this, v.getId()); //传递view的id
        }

    }

    public interface OnClickListener {
        void onClick(Dialog dialog, int id);    //id:每个view的id
    }
}
