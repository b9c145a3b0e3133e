/*
 * Bottom popup for renaming a single recording. initView binds the cancel button, OK button and
 * name field to onClick; showPop(fileName, listener) fills the field with the current name and
 * shows the popup, and showInputMethodWindow can then focus the field and toggle the keyboard. OK
 * hands a non-empty name to the SubmitListener and dismisses; cancel notifies the optional
 * CancelListener and dismisses.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseBottomPop;

/**
 * 单文件重命名的弹框
 */

public class RenameRecordPop extends BaseBottomPop implements View.OnClickListener {
    private EditText mEtNewName;
    /**
     * Replaced on every showPop call, so only the latest caller is told about a submitted name.
     */
    private SubmitListener submitListener;
    private CancelListener cancelListener;

    public RenameRecordPop(Context context, View content) {
        super(context, content);
    }

    @Override
    protected int getViewHeight() {
        // The popup's height follows its content instead of a fixed size.
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getViewId() {
        return R.layout.popup_rename_record;
    }

    @Override
    protected void initView() {
        TextView cancel = (TextView) mContentView.findViewById(R.id.cancel);
        TextView ok = (TextView) mContentView.findViewById(R.id.iv_ok);
        mEtNewName = (EditText) mContentView.findViewById(R.id.et_new_name);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        mEtNewName.setOnClickListener(this);
        setContentView(mContentView);
        // Makes the popup focusable, which the EditText needs to take typed input.
        setFocusable(true);
    }

    public RenameRecordPop showPop(String fileName, SubmitListener submitListener) {
        this.submitListener = submitListener;
        // mEtNewName is set in initView, so this call needs initView to have run.
        mEtNewName.setText(fileName);
        showPop();
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_new_name:
                mEtNewName.requestFocus();
                break;
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            case R.id.iv_ok:
                String fileName = mEtNewName.getText().toString();
                // An empty name shows a 2000 ms error toast and returns without dismissing, so the
                // user can fix it; a name of spaces passes because isEmpty checks only for zero
                // length.
                if (TextUtils.isEmpty(fileName)) {
                    ToastDialog.showImgText(mContext, "音频文件名称不能为空", R.drawable.ic_record_error_dialog, 2000);
                    return;
                }
                if (submitListener != null) {
                    submitListener.onSubmit(fileName);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public RenameRecordPop setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public RenameRecordPop showInputMethodWindow(final Context context) {
        // The work runs 10 ms later on a Handler of the calling thread, not immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtNewName.requestFocus();
                // Puts the caret after the last character of the current name.
                mEtNewName.setSelection(mEtNewName.getText().length());
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's visibility, so a keyboard already on screen
                // would be hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 10);
        return this;
    }

    public interface SubmitListener {
        void onSubmit(String fileName);
    }

    public interface CancelListener {
        void onCancel();
    }
}
