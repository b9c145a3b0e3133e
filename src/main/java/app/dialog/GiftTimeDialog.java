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

/**
 * Shows a gift time amount: below one hour it shows whole minutes, and from one hour up it shows
 * whole hours. Each view is written only if bindViews found it.
 */
public final class GiftTimeDialog extends Dialog {
    public final int seconds;

    public TextView closeView;
    public TextView confirmView;
    public TextView titleView;
    public TextView unitView;
    public TextView valueView;

    public final void bindTime() {
        String textContent;
        // Integer division truncates. For example, 59 s shows "0" min, 90 s shows "1" min, 3599 s
        // shows "59" min and 5400 s shows "1" hour.
        if (this.seconds < 3600) {
            int minutes = this.seconds / 60;
            TextView textView = this.valueView;
            if (textView != null) {
                textView.setText(String.valueOf(minutes));
            }
            TextView textView2 = this.unitView;
            if (textView2 != null) {
                textView2.setText(getContext().getResources().getText(R.string.text_min));
            }
            textContent = "" + minutes + getContext().getResources().getText(R.string.text_min);
        } else {
            int hours = this.seconds / 3600;
            TextView textView3 = this.valueView;
            if (textView3 != null) {
                textView3.setText(String.valueOf(hours));
            }
            TextView textView4 = this.unitView;
            if (textView4 != null) {
                textView4.setText(getContext().getResources().getText(R.string.text_hour));
            }
            // The title text joins the number and the unit text. For example, 7200 s gives "2"
            // followed by the hour string.
            textContent = "" + (this.seconds / 3600) + getContext().getResources().getText(R.string.text_hour);
        }
        TextView textView5 = this.titleView;
        if (textView5 != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String string = getContext().getString(R.string.text_receive_gift_time_card); // title format
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…t_receive_gift_time_card)");
            // The format string takes two arguments: the time text, and a count that is always 1
            // in this dialog.
            String format = String.format(string, Arrays.copyOf(new Object[]{textContent, 1}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            textView5.setText(format);
        }
        TextView textView6 = this.confirmView;
        if (textView6 != null) {
            textView6.setOnClickListener(v -> onConfirmClick());
        }
        TextView textView7 = this.closeView;
        if (textView7 != null) {
            textView7.setOnClickListener(v -> onCloseClick());
        }
    }

    private void onConfirmClick() {
        dismiss();
    }

    private void onCloseClick() {
        dismiss();
    }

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
        // The layout must be set before bindViews, because findViewById searches only this
        // content.
        setContentView(R.layout.dialog_gift_time);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                lp.width = context.getResources().getDimensionPixelSize(R.dimen.dp_324);
                lp.height = context.getResources().getDimensionPixelSize(R.dimen.dp_245);
            }
        }
        // Both the back key and a tap outside the window close this dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        bindViews();
        bindTime();
    }
}
