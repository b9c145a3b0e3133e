package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvivo.recorder.R;

import kotlin.jvm.internal.Intrinsics;

public final class TipDialog extends Dialog {

    public final boolean isVip;

    public TextView contentText;
    public TextView okButton;
    public TextView cancelButton;

    {
        // Runs after the Dialog super constructor and before the constructor body. The back key
        // and a touch outside both close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public TipDialog(Context context, boolean isVip) {
        super(context, R.style.Common_Dialog);
        Intrinsics.checkNotNullParameter(context, "context");
        this.isVip = isVip;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tip_dialog, null);
        setContentView(view);
        final Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.width = context.getResources().getDimensionPixelSize(R.dimen.dp_276);
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.dp_238);
            }
            dialogWindow.setAttributes(lp);
        }
        // findViews must run before updateContent, which reads the three view fields. An id
        // missing from the layout leaves its field null, and that step is skipped.
        findViews();
        updateContent();
    }

    public final void findViews() {
        okButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        contentText = findViewById(R.id.tv_content);
    }

    public final void updateContent() {
        if (isVip) {
            if (contentText != null) {
                contentText.setText(getContext().getString(R.string.tip_rebuild));
            }
            if (contentText != null) {
                contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme));
            }
        } else {
            // Non-VIP text goes through Html.fromHtml, so markup in tip_charge shows as styling.
            // The VIP text is plain and tinted instead.
            if (contentText != null) {
                contentText.setText(Html.fromHtml(getContext().getString(R.string.tip_charge))); // 明确指出要转换的富文本
            }
        }
        // Both buttons only dismiss the dialog; neither reports which one was pressed.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> TipDialog.dismissFromCancel(TipDialog.this, view));
        }
        if (okButton != null) {
            okButton.setOnClickListener(view -> TipDialog.dismissFromOk(TipDialog.this, view));
        }
    }

    public static final void dismissFromCancel(TipDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    public static final void dismissFromOk(TipDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }
}
