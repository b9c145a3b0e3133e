/*
 * Closes the file-info dialog and asks the page for a confirmation before deleting the record.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * File info, fourth row: deletes the record once confirmed.
 */
public class FileInfoFourthOptionListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public FileInfoFourthOptionListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Deletion runs inside the confirm callback, and only when it reports true. A false answer
        // leaves the record in place. The file-info dialog is already closed either way.
        activity.showConfirmDialog(confirmed -> {
            if (confirmed) {
                activity.deleteRecord();
            }
        });
    }
}
