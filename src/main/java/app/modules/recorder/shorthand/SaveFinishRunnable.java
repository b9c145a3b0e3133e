package app.modules.recorder.shorthand;

import android.app.Activity;

import app.ui.toast.ToastHelper;

import com.zenvivo.recorder.shorthand.VoiceShortHandActivity;

/**
 * Runs on the main thread after the note was saved: tells the user and closes the page with
 * RESULT_OK.
 */
public final class SaveFinishRunnable implements Runnable {

    private final VoiceShortHandActivity activity;

    public SaveFinishRunnable(VoiceShortHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        ToastHelper.show("速记已保存");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
