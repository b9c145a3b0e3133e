package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Cancel button of the confirm dialog: answers no.
 */
public class ConfirmDialogNegativeListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final AudioDetailActivity.ConfirmCallback callback;
    public final Dialog dialog;

    public ConfirmDialogNegativeListener(AudioDetailActivity activity, AudioDetailActivity.ConfirmCallback callback, Dialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
