/*
 * Closes the file-info dialog and, when the page holds record info, starts that record's audio
 * download through the page.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * File info, second row: downloads the record's audio.
 */
public class FileInfoSecondOptionListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public FileInfoSecondOptionListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With no record info, the tap just closes the dialog. The download call therefore always
        // receives a non-null record.
        if (activity.recordInfo != null) {
            activity.downloadRecord(activity.recordInfo);
        }
    }
}
