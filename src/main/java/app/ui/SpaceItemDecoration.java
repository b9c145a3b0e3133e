/*
 * Reserves the same pixel gap on all four sides of every RecyclerView item, so neighbouring items
 * end up twice that far apart.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public SpaceItemDecoration(int i) {
        this.space = i;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Set on all four edges.
        int i = this.space;
        rect.bottom = i;
        rect.left = i;
        rect.right = i;
        rect.top = i;
    }
}
