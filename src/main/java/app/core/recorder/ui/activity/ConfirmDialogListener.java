package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * A button of the confirm and option dialogs: closes the dialog and answers the callback with
 * result (true for confirm, false for cancel).
 */
public class ConfirmDialogListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final AudioDetailActivity.ConfirmCallback callback;
    public final Dialog dialog;
    public final boolean result;

    public ConfirmDialogListener(AudioDetailActivity activity, AudioDetailActivity.ConfirmCallback callback, Dialog dialog, boolean result) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
