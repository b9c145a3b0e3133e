/*
 * Listens for the evaluation web page closing. It clears the activity's tipEnabled flag and then
 * requests the evaluation again.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.activity.WebViewActivity;

/**
 * When the evaluation page closes, the evaluation is fetched again.
 */
public class WebViewCallback implements WebViewActivity.OnCloseListener {
    public final AudioDetailActivity activity;

    public WebViewCallback(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        // The flag is cleared before the fetch starts, so anything the fetch triggers already sees
        // the tip disabled.
        activity.tipEnabled = false;
        activity.fetchEvaluate();
    }
}
