/*
 * Shows a time card gift as a number and unit pair plus a formatted title, in a fixed-size dialog
 * that a back press or an outside touch can cancel. The constructor stores the seconds, sets the
 * layout, sizes the window, then calls bindViews and bindTime in that order, since bindTime reads
 * the view fields. Confirm and close taps only dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

public final class GiftTimeDialog extends Dialog {
    public final int seconds;

    public TextView closeView;
    public TextView confirmView;
    public TextView titleView;
    public TextView unitView;
    public TextView valueView;

    public final void bindTime() {
        String textContent;
        // Integer division truncates: 2700 shows "45" with the minute text, and 5400 shows "1"
        // with the hour text.
        if (this.seconds < 3600) {
            int minutes = this.seconds / 60;
            if (this.valueView != null) {
                this.valueView.setText(String.valueOf(minutes));
            }
            if (this.unitView != null) {
                this.unitView.setText(getContext().getResources().getText(R.string.text_min));
            }
            // textContent joins the same number and unit into one string for the title format.
            textContent = "" + minutes + getContext().getResources().getText(R.string.text_min);
        } else {
            int hours = this.seconds / 3600;
            if (this.valueView != null) {
                this.valueView.setText(String.valueOf(hours));
            }
            if (this.unitView != null) {
                this.unitView.setText(getContext().getResources().getText(R.string.text_hour));
            }
            textContent = "" + (this.seconds / 3600) + getContext().getResources().getText(R.string.text_hour);
        }
        if (this.titleView != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String template = getContext().getString(R.string.text_receive_gift_time_card); // title format
            Intrinsics.checkNotNullExpressionValue(template, "context.getString(R.stri…t_receive_gift_time_card)");
            // The second format argument is always 1 here, unlike GiftDialog, which passes its
            // count.
            String title = String.format(template, Arrays.copyOf(new Object[]{textContent, 1}, 2));
            Intrinsics.checkNotNullExpressionValue(title, "java.lang.String.format(format, *args)");
            this.titleView.setText(title);
        }
        if (this.confirmView != null) {
            this.confirmView.setOnClickListener(v -> onConfirmClick());
        }
        if (this.closeView != null) {
            this.closeView.setOnClickListener(v -> onCloseClick());
        }
    }

    private void onConfirmClick() {
        dismiss();
    }

    private void onCloseClick() {
        dismiss();
    }

    /**
     * Ids missing from dialog_gift_time leave the matching field null; every use is null-checked.
     */
    public final void bindViews() {
        this.titleView = findViewById(R.id.title);
        this.closeView = findViewById(R.id.close);
        this.valueView = findViewById(R.id.value);
        this.confirmView = findViewById(R.id.tv_confirm);
        this.unitView = findViewById(R.id.unit);
    }

    public GiftTimeDialog(Context context, int seconds) {
        super(context, R.style.dialog_style);
        Intrinsics.checkNotNullParameter(context, "context");
        this.seconds = seconds;
        setContentView(R.layout.dialog_gift_time);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                // The size comes from the dimension resources dp_324 by dp_245, not from the
                // screen size.
                lp.width = context.getResources().getDimensionPixelSize(R.dimen.dp_324);
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.dp_245);
            }
        }
        // Back press and a touch outside the window both close the dialog, besides the two
        // buttons.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        bindViews();
        bindTime();
    }
}
