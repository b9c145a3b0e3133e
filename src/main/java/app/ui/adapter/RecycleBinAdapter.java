/*
 * Shows deleted recordings as a selectable list. Each row shows its index counted from 1, its
 * name, deletion time, duration and menu name, plus a check icon. A tap on the icon and a tap
 * anywhere on the row both send the same onItemSelectClick to the inherited listener. The check
 * icon's image comes from the inherited selectedPositions, so what is drawn changes only when rows
 * are bound again after the selection changes.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.AutoSizeTextView;
import com.zenvivo.recorder.util.HxUtils;

import recorder.ui.list.BaseRecordAdapter;

/**
 * <p>
 * 回收站列表适配器
 */
public class RecycleBinAdapter extends BaseRecordAdapter<RecycleBinAdapter.RecycleBinViewHolder> {

    /**
     * Used only to inflate row layouts.
     */
    public Context context;

    public RecycleBinAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecycleBinViewHolder createDataItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_bin, parent, false);
        return new RecycleBinViewHolder(view);
    }

    @Override
    public void bindDataItem(RecycleBinViewHolder holder, final int position) {
        TbRecordInfo item = recordList.get(position);
        // The expression is evaluated left to right, so the number is added before it becomes
        // text: position 0 shows "1" and position 9 shows "10".
        holder.indexText.setText(position + 1 + "");
        holder.nameText.setText(item.fileName);
        long deleteTime = item.deleteTime;
        // The time column is filled with the record's deletion time, not its creation time.
        holder.timeText.setText(HxUtils.Companion.formatTime(deleteTime));
        holder.durationText.setText(HxUtils.Companion.formatDuration(item.timeLen));
        holder.menuText.setText(item.menuName);

        // This listener and the row listener below make the same call with the same item and
        // position, so both tap targets act the same; only the view passed differs.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelectClick(v, item, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelectClick(v, item, position);
                }
            }
        });

        // There are three icon states. With an empty selection every row shows
        // icon_unseleted_small. Once any row is selected, rows show icon_selected or
        // icon_unseleted. Example: with selection {2}, row 2 shows the selected icon and all other
        // rows the plain unselected one.
        if (selectedPositions.size() == 0) {
            holder.checkIcon.setImageResource(R.drawable.icon_unseleted_small);
        } else if (selectedPositions.contains(position)) {
            holder.checkIcon.setImageResource(R.drawable.icon_selected);
        } else {
            holder.checkIcon.setImageResource(R.drawable.icon_unseleted);
        }
    }

    @Override
    public int getDataCount() {
        return recordList.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class RecycleBinViewHolder extends RecyclerView.ViewHolder {
        public AutoSizeTextView indexText;
        public TextView nameText;
        public TextView timeText;
        public TextView durationText;
        public ImageView checkIcon;
        public TextView menuText;

        public RecycleBinViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_text_index);
            nameText = itemView.findViewById(R.id.tv_file_name);
            timeText = itemView.findViewById(R.id.tv_create_time);
            durationText = itemView.findViewById(R.id.tv_duration);
            checkIcon = itemView.findViewById(R.id.iv_check_icon);
            menuText = itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
