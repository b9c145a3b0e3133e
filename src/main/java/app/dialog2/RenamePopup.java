/*
 * Shows a rename popup with a text field limited to 30 characters. showWithText stores the confirm
 * listener, fills the field and shows the popup above the keyboard. focusAndShowKeyboard then
 * focuses the field and brings up the keyboard. Confirming with blank text shows a warning and
 * keeps the popup open; otherwise the text goes to the confirm listener and the popup closes. The
 * close button calls the cancel listener, if one is set, and closes the popup. The setters return
 * this, so calls can be chained.
 */
package app.dialog2;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvivo.recorder.R;

import app.core2.BasePopupWindow;
import app.ui.toast.ToastFactory;

public class RenamePopup extends BasePopupWindow implements View.OnClickListener {

    public EditText inputField;
    public ConfirmListener confirmListener;
    public CancelListener cancelListener;

    public RenamePopup(Context context, View anchorView) {
        super(context, anchorView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_rename;
    }

    @Override
    public int getContentHeight() {
        return ViewGroup.MarginLayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initViews() {
        TextView btnCancel = (TextView) contentView.findViewById(R.id.iv_close);
        TextView btnConfirm = (TextView) contentView.findViewById(R.id.btn_rename_confirm);
        inputField = (EditText) contentView.findViewById(R.id.et_rename);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        inputField.setOnClickListener(this);
        // Input longer than 30 characters is cut off as it is typed or pasted.
        inputField.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30)});
        setContentView(contentView);
        setFocusable(true);

    }

    public RenamePopup setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public RenamePopup focusAndShowKeyboard(Context context) {
        // The no-argument Handler uses the calling thread's Looper, so this method must be called
        // from a thread that has one, such as the main thread. The Runnable runs 10 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputField.requestFocus();
                // Puts the cursor after the existing text.
                inputField.setSelection(inputField.getText().length());
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 10);
        return this;
    }

    /**
     * inputField is assigned in initViews, so initViews must have run before this is called.
     */
    public RenamePopup showWithText(String text, ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        inputField.setText(text);
        showAboveKeyboard();
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
                break;
            }
            case R.id.btn_rename_confirm: {
                String content = inputField.getText().toString();
                // Text made only of whitespace is rejected, but the listener gets the untrimmed
                // text, e.g. " memo " is passed with its spaces.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastFactory.makeWarningToast(context, context.getString(R.string.text_file_name_tip)).show();
                    // Returns without calling dismiss, so the user can correct the name.
                    return;
                }
                if (null != confirmListener) {
                    confirmListener.onConfirm(content);
                }
                dismiss();
                break;
            }
            case R.id.et_rename:
                inputField.requestFocus();
                break;
            default:
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm(@NonNull String name);
    }


    public interface CancelListener {
        void onCancel();
    }

}
