/*
 * Shows a small cancelable hint with one confirm button that just dismisses it. The layout is
 * inflated and the window sized in onCreate, which runs on the first show().
 */
package com.zenvivo.recorder.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;

public class CollectHintDialog extends Dialog {

    private Context mContext;
    private TextView mConfirm;
    private TextView mContent;

    public CollectHintDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public CollectHintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    /**
     * requestWindowFeature comes before setContentView because Android rejects feature requests
     * once content has been set.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_collect_hint, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        Window dialogwindow = getWindow();
        WindowManager m = dialogwindow.getWindowManager();
        int mWidth = m.getDefaultDisplay().getWidth();    //获取屏幕宽度
        WindowManager.LayoutParams p = dialogwindow.getAttributes();  //获取对话框当前的参数值
        // Width is 70% of the display, truncated by the cast: a 1080 px wide screen gives a 756 px
        // dialog.
        p.width = (int) (mWidth * 0.7);    //宽度设置为屏幕的0.7
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;    //高度自适应内容
        dialogwindow.setAttributes(p);
        mConfirm = findViewById(R.id.tv_dialog_new_kind_confirm);
        mContent = findViewById(R.id.tv_dialog_new_kind_title);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * mContent only exists after onCreate, so text set before the dialog is first shown is
     * silently dropped, not queued.
     */
    public void setContentText(String text) {
        if (mContent != null) {
            mContent.setText(text);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
