package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.toast.ToastFactory;

import com.zenvivo.recorder.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * 输入框
 *
 * 点击空白处关闭，通过 [callback] 回传输入内容
 *
 */
public final class InputDialog extends Dialog {

    /**
     * Receives the entered text on confirm. Confirm does not dismiss the dialog.
     */
    public final Function1<String, Unit> callback;

    public TextView closeButton;
    public EditText inputField;
    public TextView cancelButton;
    public TextView confirmButton;

    {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Size is fixed at dp_276 by dp_226. The back key, a touch outside, close and cancel all
     * dismiss it.
     */
    public InputDialog(Context context, Function1<? super String, Unit> callback) {
        super(context, R.style.Common_Dialog);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = (Function1<String, Unit>) callback;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_dialog, null);
        setContentView(view);
        final Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.width = context.getResources().getDimensionPixelSize(R.dimen.dp_276);
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.dp_226);
            }
            dialogWindow.setAttributes(lp);
        }
        // findViews must come before bindListeners. A view missing from the layout gets no
        // listener.
        findViews();
        bindListeners();
    }

    public final void findViews() {
        closeButton = findViewById(R.id.tv_close);
        inputField = findViewById(R.id.et_input);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> InputDialog.dismissFromClose(InputDialog.this, view));
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> InputDialog.dismissFromCancel(InputDialog.this, view));
        }

        if (confirmButton != null) {
            confirmButton.setOnClickListener(view -> InputDialog.onConfirmClick(InputDialog.this, view));
        }
    }

    public static final void dismissFromClose(InputDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    public static final void dismissFromCancel(InputDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    public static final void onConfirmClick(InputDialog this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Only null or zero-length text is refused with a toast. Whitespace-only text is accepted
        // and passed on untrimmed.
        if ((this$0.inputField == null ? null : this$0.inputField.getText()) == null || (this$0.inputField == null ? null : this$0.inputField.getText()).length() == 0) {
            ToastFactory.makeWarningToast(this$0.getContext(), this$0.getContext().getString(R.string.error_empty_talent_name)).show();
        } else {
            this$0.callback.invoke(String.valueOf(this$0.inputField == null ? null : this$0.inputField.getText()));
        }
    }
}
