/*
 * A fixed-size dialog that reports a membership reward of a given number of days and closes on
 * either button. The constructor inflates the layout, then findViews must run before setupContent,
 * because setupContent null-checks each cached view.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvivo.recorder.R;

public final class VipRewardDialog extends Dialog {
    /**
     * The length of the reward in days. It decides whether the message counts days or months.
     */
    public final int days;

    public TextView tvMessage;
    public TextView btnConfirm;
    public TextView btnClose;

    public VipRewardDialog(Context context, int days) {
        super(context, R.style.CoinExchangeDialogTheme);
        this.days = days;

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_record_list_operation_coin_reward, null));

        Window window = getWindow();
        if (window != null) {
            Window currentWindow = getWindow();
            WindowManager.LayoutParams attr = currentWindow != null ? currentWindow.getAttributes() : null;
            if (attr != null) {
                attr.width = context.getResources().getDimensionPixelSize(R.dimen.px600);
                attr.height = context.getResources().getDimensionPixelSize(R.dimen.px840);
            }
            window.setAttributes(attr);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViews();
        setupContent();
    }

    public final void findViews() {
        tvMessage = findViewById(R.id.tvMessage);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnClose = findViewById(R.id.btnClose);
    }

    public final void setupContent() {
        // Under 30 days, the message states the days. Otherwise it states whole 30-day months,
        // truncated. For example, 15 shows 15 days, while 45 and 90 show 1 and 3 months.
        String message = days < 30 ? "领取" + days + "天会员成功" : "领取" + days / 30 + "个月会员成功";
        if (tvMessage != null) tvMessage.setText(message);
        if (tvMessage != null) tvMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.color_5f));

        if (btnClose != null) {
            btnClose.setOnClickListener(view -> onCloseClick(VipRewardDialog.this, view));
        }
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(view -> onConfirmClick(VipRewardDialog.this, view));
        }
    }

    /**
     * Closes the dialog.
     */
    public static final void onCloseClick(VipRewardDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Closes the dialog in the same way as onCloseClick.
     */
    public static final void onConfirmClick(VipRewardDialog dialog, View view) {
        dialog.dismiss();
    }
}
