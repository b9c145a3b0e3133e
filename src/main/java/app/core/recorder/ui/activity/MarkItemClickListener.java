/*
 * Handles a tap on one mark row, bound to that row's mark, check box and label. The page's
 * marksEnabled flag picks the action. When it is off, the tap selects. When it is on, the tap
 * closes the dialog and moves playback, the wave and the highlight to the mark's time stamp.
 */
package app.core.recorder.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.dialog.FullScreenDialog;

import com.zenvivo.recorder.bean.MarkEntity;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * A mark row: in select mode it toggles its box; otherwise playback jumps to the mark.
 */
public class MarkItemClickListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final CheckBox checkBox;
    public final TextView textView;
    public final FullScreenDialog dialog;
    public final MarkEntity mark;

    public MarkItemClickListener(AudioDetailActivity activity, CheckBox checkBox, TextView textView, FullScreenDialog dialog,
            MarkEntity mark) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.textView = textView;
        this.dialog = dialog;
        this.mark = mark;
    }

    @Override
    public void onClick(View v) {
        // In select mode the tap only flips the box, and the dialog stays open.
        if (!activity.marksEnabled) {
            checkBox.toggle();
            return;
        }
        dialog.dismiss();
        int position = mark.getTimeStamp();
        // The position is stored on the page and applied to the wave and highlight even when no
        // player exists yet.
        activity.savedPosition = position;
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(position);
        }
        activity.setWaveProgress(position);
        activity.highlightPosition(position);
    }
}
