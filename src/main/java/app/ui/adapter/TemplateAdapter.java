/*
 * Shows template cards, each with a selection highlight, an optional icon, a preview button, a
 * name and up to two marks. selectedPosition starts from the constructor argument. Tapping a card
 * moves the selection and calls onItemSelected with false, while tapping the preview button calls
 * it with true and leaves the selection alone. updateSelected lets outside code move the
 * selection, and it redraws every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.AbsTemplateBean;
import com.zenvivo.recorder.util.GlideUtils;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class TemplateAdapter extends BaseFooterAdapter<AbsTemplateBean, RecyclerView.ViewHolder> {
    /**
     * The callback receives the position, the item, and true only when the preview button was
     * tapped.
     */
    public Function3<? super Integer, ? super AbsTemplateBean, ? super Boolean, Unit> onItemSelected;
    public int selectedPosition;

    public TemplateAdapter(Context mContext, int selectedPosition, Function3<? super Integer, ? super AbsTemplateBean, ? super Boolean, Unit> mCallback) {
        super(mContext, R.layout.item_template);
        this.selectedPosition = selectedPosition;
        this.onItemSelected = mCallback;
    }

    /**
     * Static helper called by the preview button's listener. It passes TRUE and does not change
     * selectedPosition, unlike a card tap.
     */
    public static final void onPreviewClick(TemplateAdapter adapter, int position, View view) {
        adapter.onItemSelected.invoke(Integer.valueOf(position), adapter.getItems().get(position), Boolean.TRUE);
    }

    public final void updateSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(RecyclerViewHolder holder, int position) {
        List list;
        // Only the row matching selectedPosition gets the highlighted background; every other row
        // is reset to the plain one, because recycled views keep their old background.
        if (this.selectedPosition == position) {
            holder.getContentView().setBackgroundResource(R.drawable.shape_corner12_solid11c693_1c24b08d);
        } else {
            holder.getContentView().setBackgroundResource(R.drawable.shape_corner12_solid33ffffff_ffffff);
        }
        // A null or empty icon makes the icon INVISIBLE, which keeps its space in the layout,
        // instead of GONE.
        if (TextUtils.isEmpty(getItems().get(position).getTemplateIcon())) {
            ((ImageView) holder.getContentView().findViewById(R.id.iv_template_icon)).setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) holder.getContentView().findViewById(R.id.iv_template_icon)).setVisibility(View.VISIBLE);
            GlideUtils.Companion companion = GlideUtils.Companion;
            Context context = getContext();
            String templateIcon = getItems().get(position).getTemplateIcon();
            if (templateIcon == null) {
                templateIcon = "";
            }
            ImageView imageView = (ImageView) holder.getContentView().findViewById(R.id.iv_template_icon);
            companion.loadImage(context, templateIcon, imageView);
        }
        // A template id of -1 removes the preview button entirely; every other id shows it.
        if (getItems().get(position).getTemplateId() == -1) {
            ((ImageView) holder.getContentView().findViewById(R.id.iv_preview)).setVisibility(View.GONE);
        } else {
            ((ImageView) holder.getContentView().findViewById(R.id.iv_preview)).setVisibility(View.VISIBLE);
        }
        String templateName = getItems().get(position).getTemplateName();
        ((TextView) holder.getContentView().findViewById(R.id.tv_template_name)).setText(templateName != null ? templateName : "");
        String templateMarks = getItems().get(position).getTemplateMarks();
        // Splitting with limit -1 keeps empty parts, so "A;" yields two marks, the second one
        // empty.
        if (templateMarks != null) {
            // keep trailing empty parts
            list = Arrays.asList(templateMarks.split(";", -1));
        } else {
            list = null;
        }
        // Only a null marks string hides the row, because split always returns at least one part.
        // For example, "" shows a single empty mark, and "A;B;C" shows "A" and "B" and drops "C".
        if (!(list != null && (list.isEmpty() ^ true))) {
            ((LinearLayout) holder.getContentView().findViewById(R.id.llyt_marks)).setVisibility(View.INVISIBLE);
        } else if (list.size() == 1) {
            ((LinearLayout) holder.getContentView().findViewById(R.id.llyt_marks)).setVisibility(View.VISIBLE);
            ((TextView) holder.getContentView().findViewById(R.id.tv_mark1)).setVisibility(View.VISIBLE);
            ((TextView) holder.getContentView().findViewById(R.id.tv_mark2)).setVisibility(View.GONE);
            ((TextView) holder.getContentView().findViewById(R.id.tv_mark1)).setText((CharSequence) list.get(0));
        } else {
            ((LinearLayout) holder.getContentView().findViewById(R.id.llyt_marks)).setVisibility(View.VISIBLE);
            ((TextView) holder.getContentView().findViewById(R.id.tv_mark1)).setVisibility(View.VISIBLE);
            ((TextView) holder.getContentView().findViewById(R.id.tv_mark2)).setVisibility(View.VISIBLE);
            ((TextView) holder.getContentView().findViewById(R.id.tv_mark1)).setText((CharSequence) list.get(0));
            ((TextView) holder.getContentView().findViewById(R.id.tv_mark2)).setText((CharSequence) list.get(1));
        }
        // The click listener is registered again on every bind. Its handler uses the position and
        // item passed in at click time, not this bind's position.
        setItemClickListener(new BaseFooterAdapter.OnItemClickListener<AbsTemplateBean>() {
            @Override
            public void onItemClick(RecyclerViewHolder itemHolder, int itemPosition, AbsTemplateBean absTemplateBean) {
                // The selection moves even when the item is null, but the callback runs only for a
                // non-null item. The full redraw then moves the highlight.
                TemplateAdapter.this.selectedPosition = itemPosition;
                if (absTemplateBean != null) {
                    TemplateAdapter.this.onItemSelected.invoke(Integer.valueOf(itemPosition), absTemplateBean, Boolean.FALSE);
                }
                TemplateAdapter.this.notifyDataSetChanged();
            }
        });
        ((ImageView) holder.getContentView().findViewById(R.id.iv_preview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The preview click uses the position captured when this row was bound.
                TemplateAdapter.onPreviewClick(TemplateAdapter.this, position, view);
            }
        });
    }
}
