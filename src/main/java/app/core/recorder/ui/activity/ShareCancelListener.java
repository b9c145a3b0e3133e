/*
 * A click on the share dialog's cancel button dismisses that dialog and nothing else, so no copy,
 * link share or export starts.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Closes the share dialog.
 */
public class ShareCancelListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public ShareCancelListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
