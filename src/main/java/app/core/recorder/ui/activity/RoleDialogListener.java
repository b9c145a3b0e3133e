/*
 * Receives the separation chosen in the speaker roles dialog. It stores the value on the page,
 * where the export options dialog later receives it, and sets showSpeaker and the speaker views to
 * match.
 */
package app.core.recorder.ui.activity;

import app.core.recorder.ui.dialog.RoleDialog;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Speaker roles: with separation 1 the speaker names show, with 0 they are hidden.
 */
public class RoleDialogListener implements RoleDialog.OnRoleListener {
    public final AudioDetailActivity activity;

    public RoleDialogListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoleChanged(int separation) {
        activity.separation = separation;
        // Only 1 counts as shown. Any other value, not just 0, hides the speakers.
        activity.showSpeaker = separation == 1;
        activity.setTextViewsVisible(activity.speakerViews, separation == 1);
    }
}
