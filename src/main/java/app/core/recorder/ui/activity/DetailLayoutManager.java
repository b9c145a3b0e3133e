package app.core.recorder.ui.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * The text list sits inside the page's ScrollView, so the list itself never scrolls.
 */
public class DetailLayoutManager extends LinearLayoutManager {
    public final AudioDetailActivity activity;

    public DetailLayoutManager(Context context, AudioDetailActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
