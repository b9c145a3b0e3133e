/*
 * A click on the marks dialog's select button switches the page into select mode and reshapes the
 * dialog's footer. It shows delete, hides share and select, and relabels the cancel text.
 */
package app.core.recorder.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Marks dialog, "select": turns mark mode off so rows get check boxes and can be deleted.
 */
public class PickClickListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final TextView deleteText;
    public final TextView cancelText;
    public final TextView shareMarkText;
    public final TextView pickText;

    public PickClickListener(AudioDetailActivity activity, TextView deleteText, TextView cancelText, TextView shareMarkText,
            TextView pickText) {
        this.activity = activity;
        this.deleteText = deleteText;
        this.cancelText = cancelText;
        this.shareMarkText = shareMarkText;
        this.pickText = pickText;
    }

    @Override
    public void onClick(View v) {
        // While marksEnabled is false, taps on mark rows toggle their check boxes instead of
        // seeking playback.
        activity.marksEnabled = false;
        // Every row's box becomes visible. Nothing here clears their checked state or hides them
        // again.
        for (CheckBox checkBox : activity.markCheckBoxes) {
            checkBox.setVisibility(View.VISIBLE);
        }
        deleteText.setVisibility(View.VISIBLE);
        shareMarkText.setVisibility(View.GONE);
        pickText.setVisibility(View.GONE);
        cancelText.setText(R.string.detail_cancel);
    }
}
