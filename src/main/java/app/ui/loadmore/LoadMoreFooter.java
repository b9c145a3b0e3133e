/*
 * Supplies the load-more row: the subclass's createView result is wrapped in a full-width
 * FrameLayout that becomes the holder's itemView. The constructor then calls setLoading(false) and
 * setItemVisible(false), so the row starts hidden in its idle state. create() builds the default
 * 50dp row with a centered 30dp ProgressBar and a tip text, and its setLoading shows exactly one
 * of the two.
 */
package app.ui.loadmore;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;

public abstract class LoadMoreFooter {
    public RecyclerView.ViewHolder holder;
    public View view;

    public LoadMoreFooter() {
        View view = createView();

        this.view = view;

        // The wrapper, not the created view, is what setItemVisible hides.
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        frameLayout.addView(view);
        frameLayout.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        holder = new RecyclerView.ViewHolder(frameLayout) {
        };
        setLoading(false);
        setItemVisible(false);
    }

    public static LoadMoreFooter create(ViewGroup parent) {
        return new LoadMoreFooter() {

            // Assigned in createView, which runs inside the base constructor before setLoading;
            // these fields have no initializers, so nothing resets them afterwards, and adding "=
            // null" would clear them once the base constructor returns.
            private View progressBar;

            private TextView tipView;

            @Override
            public void setLoading(boolean loading) {
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                tipView.setVisibility(loading ? View.GONE : View.VISIBLE);
            }

            @Override
            public View createView() {
                Context context = parent.getContext();
                FrameLayout view = new FrameLayout(context);
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Row height is 50dp in pixels, for example 100 px at density 2.
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics)));

                FrameLayout.LayoutParams params;
                // A 30dp square for the spinner, truncated to whole pixels.
                int dp30 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
                params = new FrameLayout.LayoutParams(dp30, dp30);
                progressBar = new ProgressBar(context);
                params.gravity = Gravity.CENTER;
                view.addView(progressBar, params);

                tipView = new TextView(context);
                tipView.setText("上拉加载更多");
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                        .getDimension(R.dimen.loadMoreTipTextSize));
                tipView.setTextColor(context.getColor(R.color.tv_gray));
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                view.addView(tipView, params);
                return view;
            }
        };
    }

    public abstract void setLoading(boolean loading);

    public void setItemVisible(boolean visible) {
        // INVISIBLE keeps the row's space in the list while hiding it.
        this.holder.itemView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @SuppressWarnings("unchecked")
    public <VH> VH getHolder() {
        return (VH) holder;
    }

    public abstract View createView();
}
