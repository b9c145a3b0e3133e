/*
 * Closes the share dialog, then passes the text from the page's getAllText and the localized
 * detail_copied string to copyToClipboard. The more dialog's copy row uses the same page call with
 * the translation.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Share, first row: copies the whole transcript.
 */
public class ShareFirstOptionListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public ShareFirstOptionListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.copyToClipboard(activity.getAllText(), activity.getString(com.zenvivo.recorder.R.string.detail_copied));
    }
}
