/*
 * Watches one row's edit field and copies its text into that row's bean while pageMode is 1003. It
 * then flags the activity so the change is saved later.
 */
package app.core.recorder.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.view.MyEditText;

/**
 * In edit mode a row's new text goes into its bean, to be saved with saveTextInfo.
 */
public class TextChangeWatcher implements TextWatcher {
    public final AudioDetailActivity.TextAdapter adapter;
    public final int position;
    public final MyEditText edit;
    public final AudioTextBean.AsrResultBean data;

    public TextChangeWatcher(AudioDetailActivity.TextAdapter adapter, int position, MyEditText edit, AudioTextBean.AsrResultBean data) {
        this.adapter = adapter;
        this.position = position;
        this.edit = edit;
        this.data = data;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The activity is reached by casting the adapter's context, so the adapter must be built
        // with an AudioDetailActivity or this cast throws.
        AudioDetailActivity activity = (AudioDetailActivity) adapter.context;
        // Only pageMode 1003 copies text. The comparison leaves the bean and pendingSave untouched
        // when the field already holds the bean's text.
        if (activity.pageMode == 1003 && !s.toString().equals(data.getText())) {
            data.setText(s.toString());
            activity.pendingSave = true;
        }
    }
}
