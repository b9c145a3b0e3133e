/*
 * Shows a list of string options and highlights at most one selected entry. Tapping a row stores
 * its position, passes its text to onItemClick and redraws every row. updateData clears the
 * selection to -1, which means none, before handing the new strings to the base adapter.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import java.util.List;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class TextOptionAdapter extends BaseFooterAdapter<String, RecyclerView.ViewHolder> {
    public Function1<? super String, Unit> onItemClick;
    /**
     * -1 means no option is highlighted; it starts that way and returns to it on each updateData.
     */
    public int selectedPosition;

    public TextOptionAdapter(Context context, Function1<? super String, Unit> callback) {
        super(context, R.layout.item_text);
        this.onItemClick = callback;
        this.selectedPosition = -1;
    }

    public final void updateData(List<String> data) {
        // The selection is reset first so an old index does not highlight an unrelated item in the
        // new list.
        this.selectedPosition = -1;
        super.setData(data);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindItem(RecyclerViewHolder holder, int position) {
        ((TextView) holder.getContentView().findViewById(R.id.tv_info)).setText(getItems().get(position));
        // The selected row gets the theme color and the outlined background. Every other row is
        // reset to black text on white, since recycled views keep their previous styling.
        if (this.selectedPosition == position) {
            ((TextView) holder.getContentView().findViewById(R.id.tv_info)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_theme));
            ((TextView) holder.getContentView().findViewById(R.id.tv_info)).setBackgroundResource(R.drawable.shape_corner8_stroke2_solef8f0);
        } else {
            ((TextView) holder.getContentView().findViewById(R.id.tv_info)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_black));
            ((TextView) holder.getContentView().findViewById(R.id.tv_info)).setBackgroundResource(R.drawable.shape_corner8_solid_ffffff);
        }
        // Registered again on each bind. The handler relies on the position and text passed in at
        // click time.
        setItemClickListener(new BaseFooterAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(RecyclerViewHolder itemHolder, int itemPosition, String text) {
                TextOptionAdapter.this.selectedPosition = itemPosition;
                // The selection still moves for a null text, but the callback is skipped.
                if (text != null) {
                    TextOptionAdapter.this.onItemClick.invoke(text);
                }
                TextOptionAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
