package com.zenvivo.recorder.ui.widget.stickyRecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.base.BaseRecycler;

import java.util.List;

/**
 * A list whose rows are grouped by getHeaderId. A header row is drawn above the first row of each
 * group, and the header of the topmost group stays pinned to the top of the list until the next
 * group's header pushes it away.
 */
public abstract class StickyRecyclerListAdapter<T> extends BaseRecycler.Adapter<T, BaseRecycler.ViewHolder> {

    /**
     * Header holders of the groups drawn so far, by header id; cleared when the data changes.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> mHeaders = new LongSparseArray<>();

    public StickyRecyclerListAdapter(@NonNull List<T> dataSource, @NonNull Context context, int itemLayoutRes) {
        super(dataSource, context, itemLayoutRes);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mHeaders.clear();
            }
        });
    }

    /**
     * Rows with the same id share one header.
     */
    public abstract long getHeaderId(int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * position is the first row of the header's group.
     */
    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(mHeaderDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeItemDecoration(mHeaderDecoration);
    }

    private boolean isGroupFirst(int position) {
        return position == 0 || getHeaderId(position) != getHeaderId(position - 1);
    }

    private boolean isDataRow(int position) {
        return position != RecyclerView.NO_POSITION && position < getMDataSource().size();
    }

    private View getHeaderView(RecyclerView parent, int position) {
        long headerId = getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaders.get(headerId);
        if (holder == null) {
            int groupFirst = position;
            while (!isGroupFirst(groupFirst)) {
                groupFirst--;
            }
            holder = onCreateHeaderViewHolder(parent);
            onBindHeaderViewHolder(holder, groupFirst);
            View header = holder.itemView;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            header.measure(ViewGroup.getChildMeasureSpec(widthSpec,
                            parent.getPaddingLeft() + parent.getPaddingRight(), getLayoutWidth(header)),
                    ViewGroup.getChildMeasureSpec(heightSpec,
                            parent.getPaddingTop() + parent.getPaddingBottom(), getLayoutHeight(header)));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaders.put(headerId, holder);
        }
        return holder.itemView;
    }

    private static int getLayoutWidth(View view) {
        return view.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT : view.getLayoutParams().width;
    }

    private static int getLayoutHeight(View view) {
        return view.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : view.getLayoutParams().height;
    }

    private final RecyclerView.ItemDecoration mHeaderDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (isDataRow(position) && isGroupFirst(position)) {
                outRect.top = getHeaderView(parent, position).getHeight();
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (!isDataRow(position) || (i > 0 && !isGroupFirst(position))) {
                    continue;
                }
                View header = getHeaderView(parent, position);
                int top = child.getTop() - header.getHeight();
                if (i == 0) {
                    // The topmost group's header stays at the top, but moves up with the bottom of
                    // its group's last visible row when the next group follows.
                    top = Math.max(parent.getPaddingTop(), top);
                    View next = i + 1 < parent.getChildCount() ? parent.getChildAt(i + 1) : null;
                    int nextPosition = next == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(next);
                    if (isDataRow(nextPosition) && isGroupFirst(nextPosition)) {
                        top = Math.min(top, next.getTop() - header.getHeight() - header.getHeight());
                    }
                }
                canvas.save();
                canvas.translate(left, top);
                header.draw(canvas);
                canvas.restore();
            }
        }
    };
}
