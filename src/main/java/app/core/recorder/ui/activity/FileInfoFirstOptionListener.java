/*
 * Closes the file-info dialog, then asks the page to open the speaker roles dialog.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * File info, first row: the speaker roles dialog.
 */
public class FileInfoFirstOptionListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public FileInfoFirstOptionListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // When audioTextBean is null, the tap only closes the dialog and no roles dialog appears.
        if (activity.audioTextBean != null) {
            activity.showRoleDialog();
        }
    }
}
