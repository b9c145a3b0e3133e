/*
 * A click on one font size entry stores its index on the page. It then looks up the size for that
 * index and applies it to every speaker, time and text view the page keeps.
 */
package app.core.recorder.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Font dialog: index 0 to 3 picks 16, 18, 20 or 22 sp for every row.
 */
public class FontSizeClickListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final int index;

    public FontSizeClickListener(AudioDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.fontSizeIndex = index;
        // The index must lie within fontSizes, or this line throws. The one-argument setTextSize
        // reads the value in sp.
        int size = activity.fontSizes[index];
        for (TextView view : activity.speakerViews) {
            view.setTextSize(size);
        }
        for (TextView view : activity.timeViews) {
            view.setTextSize(size);
        }
        for (TextView view : activity.textEdits) {
            view.setTextSize(size);
        }
    }
}
