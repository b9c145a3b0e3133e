/*
 * Shows TbListen entries in a load-more list. Each row shows the menu name, the file count
 * followed by a localized unit string, a mark on the one selected row, and two action buttons.
 * Taps on the two buttons and on the row itself go to ListenClickListener as the first, second and
 * third actions, each with the item and its position. The listens list is held by reference, so
 * changes the caller makes to it appear after the next notify call.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.loadmore.LoadMoreAdapter;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbListen;

import java.util.List;

public class ListenAdapter extends LoadMoreAdapter<ListenAdapter.ListenViewHolder> {
    public List<TbListen> listens;
    /**
     * -1 means no row is marked, because no bound position can equal it.
     */
    public int selectedPosition = -1;
    public ListenClickListener listener;

    /**
     * The first and second actions come from the two text buttons, and the third comes from
     * tapping anywhere else on the row.
     */
    public interface ListenClickListener {
        void onFirstAction(TbListen item, int position);
        void onSecondAction(TbListen item, int position);
        void onThirdAction(TbListen item, int position);
    }

    public void setListener(ListenClickListener listener) {
        this.listener = listener;
    }

    public ListenAdapter(List<TbListen> listens) {
        this.listens = listens;
    }

    /**
     * Rebinds every row so the old row loses its mark and the new one gains it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    private void onFirstActionClick(TbListen folder,int position, View v) {
        // Taps are ignored while no listener is set.
        if (listener != null) {
            listener.onFirstAction(folder,position);
        }
    }

    private void onSecondActionClick(TbListen folder,int position, View v) {
        if (listener != null) {
            listener.onSecondAction(folder,position);
        }
    }

    private void onItemClick(TbListen folder, int position, View v) {
        if (listener != null) {
            listener.onThirdAction(folder,position);
        }
    }

    @Override
    public int getDataCount() {
        // Reads the size straight from the caller's list, so the count follows any changes made to
        // that list.
        return listens.size();
    }

    @Override
    public ListenViewHolder createDataItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listen_split_box, parent, false);
        return new ListenViewHolder(view);
    }

    @Override
    public void bindDataItem(ListenViewHolder holder, int position) {
        TbListen item = listens.get(position);
        holder.titleView.setText(item.getMenuName());
        // Joins the raw count to the string resource with no separator; a file count of 5 becomes
        // "5" followed by that string.
        holder.countView.setText(item.getFileNum() + MyApplication.getAppContext().getString(R.string.item));
        holder.selectedIcon.setVisibility(
                position == selectedPosition ? View.VISIBLE : View.GONE
        );

        // Listeners are set again on every bind so that a recycled view reports the item and
        // position it now shows.
        holder.firstAction.setOnClickListener(v -> onFirstActionClick(item, position, v));
        holder.secondAction.setOnClickListener(v -> onSecondActionClick(item, position, v));
        holder.itemView.setOnClickListener(v -> onItemClick(item, position, v)); // 绑定第三个跳转
    }

    /**
     * Looks up the row's views once when it is inflated and keeps them for later binds.
     */
    public class ListenViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public ImageView selectedIcon;
        public TextView firstAction;
        public TextView secondAction;

        public ListenViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            countView = itemView.findViewById(R.id.tv_count);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            firstAction = itemView.findViewById(R.id.tv_first_action);
            secondAction = itemView.findViewById(R.id.tv_second_action);
        }
    }
}
