/*
 * Closes the file-info dialog, then opens the page's font size dialog. Unlike the first two rows,
 * it checks no loaded record or transcript first.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * File info, third row: the font size and brightness dialog.
 */
public class FileInfoThirdOptionListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public FileInfoThirdOptionListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showFontSizeDialog();
    }
}
