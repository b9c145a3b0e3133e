/*
 * Scroll callback carrying deltas dx, dy plus pastX and pastY.
 */
package recorder.ui.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滑动监听
 */

public interface RecordScrollListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy, int pastX, int pastY);
}
