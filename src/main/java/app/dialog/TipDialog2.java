/*
 * Shows the dialog_tip_guide layout in a dp_287 by dp_147 window that only the ok view closes. The
 * constructor inflates and sets the content, sizes the window and blocks cancelling. Then it looks
 * up the ok view and binds its tap, in that order.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class TipDialog2 extends Dialog {
    public TextView okView;

    public final void bindClick() {
        if (this.okView != null) {
            this.okView.setOnClickListener(v -> dismiss());
        }
    }

    public final void bindViews() {
        this.okView = findViewById(R.id.ok);
    }

    public TipDialog2(Context context) {
        super(context, R.style.dialog_style);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.dialog_tip_guide, null));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.width = context.getResources().getDimensionPixelSize(R.dimen.dp_287);
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.dp_147);
                Unit unit = Unit.INSTANCE;
            }
            window.setAttributes(lp);
        }
        // Back press and outside touches are ignored, so if the layout has no ok view, the user
        // cannot close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
        bindClick();
    }
}
