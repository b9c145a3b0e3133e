package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import app.dialog.ExportOptionsDialog;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Export dialog, confirm: the chosen format (type 0 Word, 1 TXT) goes on to the export options
 * (speaker, time, text mode), which start the download.
 */
public class ExportConfirmListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public ExportConfirmListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.recordInfo == null) {
            return;
        }
        String type = activity.type == 1 ? "type_txt" : "type_word";
        ExportOptionsDialog optionsDialog = new ExportOptionsDialog(activity, activity.audioTextBean);
        optionsDialog.setListener((exportType, exportSpeaker, exportTime, textMode) ->
                activity.exportDocOrTxt(activity, v, activity.recordInfo, type, exportSpeaker, exportTime, textMode));
        optionsDialog.showDialog(activity.separation);
    }
}
