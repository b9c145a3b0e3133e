package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * First button of the option dialog: answers yes.
 */
public class OptionDialogPositiveListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final AudioDetailActivity.ConfirmCallback callback;
    public final Dialog dialog;

    public OptionDialogPositiveListener(AudioDetailActivity activity, AudioDetailActivity.ConfirmCallback callback, Dialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
