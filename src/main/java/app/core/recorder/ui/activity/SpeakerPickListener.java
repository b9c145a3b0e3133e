/*
 * Handles the speaker editor's confirm for one transcript row. It renames that row's speaker, or
 * with editAll every row that shares the row's old name. The new name goes into the activity's
 * bean and the matching speaker views. It then saves locally and flags the text for a server save.
 */
package app.core.recorder.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import app.dialog.SpeakerEditor;

import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

import java.util.List;

/**
 * Renames the speaker of row position, or of every row with that speaker when editAll is set,
 * then keeps the change in the local copy.
 */
public class SpeakerPickListener implements SpeakerEditor.EditCallback {
    public final AudioDetailActivity activity;
    public final int position;

    public SpeakerPickListener(AudioDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(boolean editAll, String newName) {
        // Nothing changes when no transcript is loaded or newName is null or empty, so a speaker
        // is never renamed to blank.
        if (activity.audioTextBean == null || TextUtils.isEmpty(newName)) {
            return;
        }
        List<AudioTextBean.AsrResultBean> asrList = activity.audioTextBean.getAsrResultBean();
        // The old name is captured before the loop because the loop renames row position on its
        // way. Example: rows A, B, A with position 0 and editAll rename rows 0 and 2 and leave B.
        String oldName = asrList.get(position).getSpkName();
        for (int i = 0; i < asrList.size(); i++) {
            if (i == position || (editAll && TextUtils.equals(asrList.get(i).getSpkName(), oldName))) {
                asrList.get(i).setSpkName(newName);
                // The guard skips rows that have no speaker view at their index.
                if (i < activity.speakerViews.size()) {
                    activity.speakerViews.get(i).setText(newName);
                }
            }
        }
        activity.saveLocal();
        activity.pendingSave = true;
    }
}
