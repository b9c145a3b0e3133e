/*
 * Closes the share dialog, then opens the export format dialog through the page, but only when
 * audioTextBean is loaded. Otherwise the tap just closes the dialog. The format picked there goes
 * into the page's type field.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Share, third row: exports the transcript as Word or TXT.
 */
public class ShareThirdOptionListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public ShareThirdOptionListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.audioTextBean != null) {
            activity.showExportDialog();
        }
    }
}
