/*
 * Copies every edit of the abstract box into activity.abstracts. AbstractsUpdateCallback and
 * DetailHandler read and write that same field. Only afterTextChanged acts; the other two
 * callbacks do nothing.
 */
package app.core.recorder.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Keeps the activity's abstract in step with its edit box; saveAbstracts sends it later.
 */
public class AbstractTextWatcher implements TextWatcher {
    public final AudioDetailActivity activity;

    public AbstractTextWatcher(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also runs for the setText in message 2, which writes back the value just set.
        activity.abstracts = s.toString();
    }
}
