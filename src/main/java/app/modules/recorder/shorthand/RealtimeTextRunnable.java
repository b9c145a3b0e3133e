/*
 * Turns one JSON result posted from the presenter's realtime callback back into a
 * RecognizeRootData and hands it to the activity's onResultUpdate.
 */
package app.modules.recorder.shorthand;

import com.google.gson.Gson;
import com.zenvivo.recorder.entity.RecognizeRootData;
import com.zenvivo.recorder.shorthand.VoiceShortHandActivity;
import com.zenvivo.recorder.util.LogUtils;

/**
 * Runs on the main thread: parses a live result and shows it on the page.
 */
public final class RealtimeTextRunnable implements Runnable {

    private final VoiceShortHandActivity activity;
    private final String data;

    public RealtimeTextRunnable(VoiceShortHandActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Posts that arrive after the page has begun finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        try {
            // Malformed JSON is logged and skipped, so one bad message does not stop later
            // updates.
            RecognizeRootData rootData = new Gson().fromJson(data, RecognizeRootData.class);
            if (rootData != null) {
                activity.onResultUpdate(rootData);
            }
        } catch (Exception e) {
            LogUtils.e("RealtimeTextRunnable parse error=" + e);
        }
    }
}
