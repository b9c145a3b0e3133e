/*
 * Closes the more dialog, then passes the page's translateResult and the localized detail_copied
 * string to copyToClipboard. The share dialog's first row makes the same call with the full
 * transcript.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Translate mode, second row: copies the translation.
 */
public class MoreSecondOptionListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public MoreSecondOptionListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.copyToClipboard(activity.translateResult, activity.getString(com.zenvivo.recorder.R.string.detail_copied));
    }
}
