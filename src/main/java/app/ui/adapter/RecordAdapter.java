/*
 * Shows recordings in a load-more list. Each row has the file name, creation time, duration, size,
 * an upload-pending icon, and the recognized text once the task has finished. Multi-select works
 * through the check icons: a select flag on each item and the selectedItems list are kept in step
 * by toggleSelection and selectAll, and the selection listener is told about each toggle. Tapping
 * a row passes its position and item to RecordClickListener. updateRecord, under the adapter's
 * lock, finds a record by recordLID and either removes it or copies its upload fields.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.util.StringUtil;
import app.model.state.TaskState;
import app.ui.loadmore.LoadMoreAdapter;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.UmAgentUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends LoadMoreAdapter<RecordAdapter.RecordViewHolder> {
    /**
     * setItems replaces this reference, and the caller's list is then used directly.
     */
    public List<RecordItemBean> items = new ArrayList<>();
    public RecordClickListener clickListener;
    public SelectionListener selectionListener;
    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Selected items in the order they were picked. toggleSelection and selectAll keep this list
     * matching each item's select flag.
     */
    public ArrayList<RecordItemBean> selectedItems = new ArrayList<>();

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setClickListener(RecordClickListener listener) {
        this.clickListener = listener;
    }

    public void updateRecord(TbRecordInfo tempInfo, boolean isDeleteAction) {
        synchronized (this) {
            // Linear search by recordLID. With no match, index ends equal to the list size and
            // neither branch below runs; for 3 items with no match, index becomes 3 and 3 < 3 is
            // false.
            int index = 0;
            for (RecordItemBean item : items) {
                if (item.getRecordInfo().recordLID == tempInfo.recordLID)
                    break;
                index++;
            }

            if (isDeleteAction && index < getDataCount()) {
                items.remove(index);
            } else if (index < getDataCount()) {
                // Copies only the upload state, file name and uploaded flag; the stored record
                // keeps its other fields.
                items.get(index).getRecordInfo().uploadState = tempInfo.uploadState;
                items.get(index).getRecordInfo().fileName = tempInfo.fileName;
                items.get(index).getRecordInfo().isWavLoad2Net = tempInfo.isWavLoad2Net;
            }

            // Rebinds even when no record matched.
            notifyDataSetChanged();
        }
    }

    /**
     * Flips the item's flag and adds it to or removes it from selectedItems to match. It then logs
     * an analytics event with the file id and name before telling the selection listener.
     */
    private void toggleSelection(RecordItemBean item, RecordViewHolder holder, View v) {
        if (item.isSelect()) {
            item.setSelect(false);
            selectedItems.remove(item);
        } else {
            item.setSelect(true);
            selectedItems.add(item);
        }
        UmAgentUtils.onEventMap(holder.itemView.getContext(), "bendi_caozuo", item.getRecordInfo().fileId, item.getRecordInfo().fileName);
        // 通知选择监听器
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * Forwards a whole-row tap to the click listener, if one is set.
     */
    private void onRecordClick(int position, RecordItemBean item, View v) {
        // 通知点击监听器（整体点击）
        if (clickListener != null) {
            clickListener.onRecordClick(position, item);
        }
    }

    public interface RecordClickListener {
        void onRecordClick(int position, RecordItemBean item);
    }

    @Override
    public RecordViewHolder createDataItem(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_audio_record, parent, false));
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public void bindDataItem(RecordViewHolder holder, int position) {
        RecordItemBean item = items.get(position);
        TbRecordInfo recordInfo = item.getRecordInfo();

        holder.titleView.setText(recordInfo.fileName);
        holder.timeView.setText(HxUtils.Companion.formatTime(recordInfo.createTime));
        holder.durationView.setText(HxUtils.Companion.formatDuration(recordInfo.timeLen));
        holder.sizeView.setText(FileUtils.formatFileSize(recordInfo.fileSize));
        // The upload icon shows while the WAV upload flag is false and is hidden once it is true.
        if (!recordInfo.isWavLoad2Net) {
            holder.uploadIcon.setImageResource(R.drawable.ic_upload_doing);
            holder.uploadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.uploadIcon.setVisibility(View.GONE);
        }

        // fileStatus is compared with the ordinal of TaskState.finish, so reordering that enum
        // changes this check. The text also has to be non-empty to show.
        if (recordInfo.fileStatus == TaskState.finish.ordinal() && StringUtil.isNotEmpty(recordInfo.textContent)) {
            RecordViewHolder.getContentView(holder).setText(recordInfo.textContent);
            RecordViewHolder.getContentView(holder).setVisibility(View.VISIBLE);
        } else {
            RecordViewHolder.getContentView(holder).setVisibility(View.GONE);
        }

        // 更新选择状态
        if (selectedItems.isEmpty()) {
            // With no selection, every row shows the same idle checkbox image. Once anything is
            // selected, each row shows a filled or empty box according to its own flag.
            // toggleSelection does not notify the adapter, so these images change only when rows
            // are rebound.
            holder.checkIcon.setImageResource(R.drawable.ic_record_list_checked);
        } else if (item.isSelect()) {
            holder.checkIcon.setImageResource(R.drawable.ic_checked_fill);
        } else {
            holder.checkIcon.setImageResource(R.drawable.ic_record_list_unchecked);
        }

        // 绑定点击事件
        if (holder.checkIcon != null) {
            // The lambda captures this row's item, so a recycled view toggles only the item it was
            // last bound to.
            holder.checkIcon.setOnClickListener(v -> toggleSelection(item, holder, v));
        }

        holder.itemView.setOnClickListener(v -> onRecordClick(position, item, v));
    }

    /**
     * 全选或取消全选
     */
    public void selectAll(boolean isSelect) {
        // Rebuilds the selection from scratch: selecting adds every item in list order, and
        // deselecting leaves the list empty. It neither rebinds rows nor calls the selection
        // listener.
        selectedItems.clear();

        for (int i = 0; i < getDataCount(); i++) {
            items.get(i).setSelect(isSelect);
        }

        if (isSelect) {
            selectedItems.addAll(items);
        }
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView durationView;
        public TextView sizeView;
        public TextView contentView;
        public ImageView uploadIcon;
        public ImageView checkIcon; // 选中框

        public RecordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            durationView = itemView.findViewById(R.id.tv_duration);
            sizeView = itemView.findViewById(R.id.tv_size);
            uploadIcon = itemView.findViewById(R.id.iv_upload);
            checkIcon = itemView.findViewById(R.id.iv_check);
            contentView = itemView.findViewById(R.id.tv_record_content);
        }

        public static TextView getContentView(RecordViewHolder holder) {
            return holder.contentView;
        }
    }

    /**
     * Swaps in the new list and rebinds all rows; selectedItems is left as it was.
     */
    public void setItems(List<RecordItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * After this call, toggles reach no selection listener until a new one is set.
     */
    public void clearSelectionListener() {
        this.selectionListener = null;
    }
}
