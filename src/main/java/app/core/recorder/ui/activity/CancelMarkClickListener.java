/*
 * Only dismisses the dialog it was built with; nothing on the activity changes.
 */
package app.core.recorder.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Closes the marks dialog.
 */
public class CancelMarkClickListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final Dialog dialog;

    public CancelMarkClickListener(AudioDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
