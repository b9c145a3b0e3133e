/*
 * Shows recording entries in a RecyclerView with two row layouts: entries whose fileType is 2 use
 * the swipe-menu layout, and all others use the record layout with keyword tags, a wave view and a
 * remark line. createDataItem builds the holder for the view type returned by getDataItemViewType,
 * and bindDataItem sends each holder to its bind method. The bind methods fill text, icons and
 * margins, and wire clicks to the inherited listener with numeric action codes and tracking
 * events. Binding a record row also stores its wave and remark views in two maps keyed by
 * recordLID, so upload progress can redraw only that view through refreshItemView instead of
 * rebinding the row.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.view.RadioGroupEx;
import com.zenvivo.recorder.ui.widget.NtcpView;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;

import app.model.event.UploadProgressEvent;
import app.model.state.TaskState;
import app.tracking.CbasTracker;

import com.zenvivo.recorder.util.StringUtil;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import recorder.ui.list.BaseRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecordListAdapter extends BaseRecordAdapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows and to resolve colors, dimensions and drawables while binding.
     */
    public Context context;
    /**
     * Maps recordLID to the wave view last bound for that record; filled in bindRecordViewHolder
     * and read by refreshItemView. Entries are overwritten on rebind and never removed, so a key
     * can still point at a recycled view; the view tag check in refreshItemView guards against
     * that.
     */
    public SparseArray<NtcpView> ntcpViews = new SparseArray<>();
    /**
     * Maps recordLID to the remark view bound with it, passed to NtcpView.refresh so progress text
     * can be drawn next to the wave.
     */
    public SparseArray<TextView> remarkViews = new SparseArray<>();
    public RecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches the child views of record_list_item so binding does not repeat findViewById;
     * uploadStatusText is the view with the share_button id.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public RelativeLayout contentView;
        public TextView nameText;
        public TextView remarkText;
        public TextView timeText;
        public TextView durationText;
        public NtcpView waveView;
        public TextView uploadStatusText;
        public TextView renameButton; // 重命名按钮
        public TextView deleteButton; // 删除按钮
        public RadioGroupEx keywordGroup;

        public RecordViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.list_item_container);
            contentView = itemView.findViewById(R.id.item_content_rl);
            nameText = itemView.findViewById(R.id.record_item_name_tv);
            remarkText = itemView.findViewById(R.id.record_item_remark_tv);
            timeText = itemView.findViewById(R.id.list_item_time_tv);
            durationText = itemView.findViewById(R.id.list_item_duration_tv);
            waveView = itemView.findViewById(R.id.wave_view);
            uploadStatusText = itemView.findViewById(R.id.share_button);
            renameButton = itemView.findViewById(R.id.rename_button);
            deleteButton = itemView.findViewById(R.id.delete_button);
            keywordGroup = itemView.findViewById(R.id.rg_keyword);
        }

        public static TextView getTimeText(RecordViewHolder holder) {
            return holder.timeText;
        }

        public static TextView getDurationText(RecordViewHolder holder) {
            return holder.durationText;
        }

        public static RadioGroupEx getKeywordGroup(RecordViewHolder holder) {
            return holder.keywordGroup;
        }

        public static NtcpView getWaveView(RecordViewHolder holder) {
            return holder.waveView;
        }

        public static TextView getRemarkText(RecordViewHolder holder) {
            return holder.remarkText;
        }

        public static TextView getUploadStatusText(RecordViewHolder holder) {
            return holder.uploadStatusText;
        }

        public static LinearLayout getContainer(RecordViewHolder holder) {
            return holder.container;
        }

        public static TextView getDeleteButton(RecordViewHolder holder) {
            return holder.deleteButton;
        }

        public static TextView getRenameButton(RecordViewHolder holder) {
            return holder.renameButton;
        }

        public static TextView getNameText(RecordViewHolder holder) {
            return holder.nameText;
        }
    }

    /**
     * Caches the child views of list_item, the layout used for view type 101, including the three
     * swipe-menu buttons.
     */
    public static class SwipeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public View contentView;
        public TextView nameText;
        public TextView remarkText;
        public View menuView;
        public View menuDivider;
        public TextView timeText;
        public TextView durationText;
        public TextView extraText;

        public TextView shareButton; // 分享按钮
        public TextView renameButton; // 重命名按钮
        public TextView deleteButton; // 删除按钮

        public SwipeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.list_item_container);
            contentView = itemView.findViewById(R.id.item_content_rl);
            nameText = itemView.findViewById(R.id.list_item_name_tv);
            remarkText = itemView.findViewById(R.id.list_item_remark_tv);
            menuView = itemView.findViewById(R.id.item_more_tv);
            menuDivider = itemView.findViewById(R.id.item_divider_v);
            timeText = itemView.findViewById(R.id.list_item_time_tv);
            durationText = itemView.findViewById(R.id.list_item_duration_tv);
            extraText = itemView.findViewById(R.id.list_item_extra_tv);
            shareButton = itemView.findViewById(R.id.share_button); // 分享按钮
            renameButton = itemView.findViewById(R.id.rename_button); // 重命名按钮
            deleteButton = itemView.findViewById(R.id.delete_button); // 删除按钮
        }

        public static TextView getNameText(SwipeViewHolder holder) {
            return holder.nameText;
        }

        public static TextView getRemarkText(SwipeViewHolder holder) {
            return holder.remarkText;
        }

        public static View getMenuView(SwipeViewHolder holder) {
            return holder.menuView;
        }

        public static View getMenuDivider(SwipeViewHolder holder) {
            return holder.menuDivider;
        }

        public static TextView getTimeText(SwipeViewHolder holder) {
            return holder.timeText;
        }

        public static TextView getDurationText(SwipeViewHolder holder) {
            return holder.durationText;
        }

        public static TextView getDeleteButton(SwipeViewHolder holder) {
            return holder.deleteButton;
        }

        public static TextView getShareButton(SwipeViewHolder holder) {
            return holder.shareButton;
        }

        public static TextView getRenameButton(SwipeViewHolder holder) {
            return holder.renameButton;
        }
    }

    /**
     * 点击item
     */
    private void onSwipeItemClicked(SwipeViewHolder holder, TbRecordInfo recordInfo,
                               int position, View view) {
        // Nothing happens when no listener is set; the row's root view is passed rather than the
        // clicked view.
        if (listener != null) {
            listener.onItemClick(holder.itemView, recordInfo, position);
        }
    }

    /**
     * 滑动列表item时，删除
     */
    private void onSwipeDelete(TbRecordInfo recordInfo, int position, View view) {
        // Action code 1 marks delete for onItemMoreClick. The tracking event is sent only when a
        // listener exists.
        if (listener != null) {
            CbasTracker.trackSlide("voiceclub_idyun_shouye_leftslide_del");
            listener.onItemMoreClick(recordInfo, position, 1);
        }
    }

    /**
     * 滑动列表item时，分享
     */
    private void onSwipeShare(TbRecordInfo recordInfo, int position, View view) {
        // Action code 2 marks share; the same code is sent from onShareClicked for record rows.
        if (listener != null) {
            CbasTracker.trackSlide("voiceclub_idyun_shouye_leftslide_share");
            listener.onItemMoreClick(recordInfo, position, 2);
        }
    }

    /**
     * 滑动列表item时，重命名
     */
    private void onSwipeRename(TbRecordInfo recordInfo, int position, View view) {
        // Action code 3 marks rename.
        if (listener != null) {
            CbasTracker.trackSlide("voiceclub_idyun_shouye_leftslide_rename");
            listener.onItemMoreClick(recordInfo, position, 3);
        }
    }

    /**
     * 点击NtcpView
     */
    private void onRecordClicked(TbRecordInfo recordInfo, int position, View view) {
        // Fired from the wave view, so the listener gets the clicked wave view itself instead of
        // the row root.
        if (listener != null) {
            listener.onItemButtonClick(view, recordInfo, position);
        }
    }

    /**
     * 点击item
     */
    private void onItemClicked(RecordViewHolder holder, TbRecordInfo recordInfo, int position, View view) {
        if (listener != null) {
            listener.onItemClick(holder.itemView, recordInfo, position);
        }
    }

    /**
     * 删除
     */
    private void onDeleteClicked(TbRecordInfo recordInfo, int position, View view) {
        // Same code 1 and tracking event as the swipe delete, so the listener cannot tell which
        // row layout the delete came from.
        if (listener != null) {
            CbasTracker.trackSlide("voiceclub_idyun_shouye_leftslide_del");
            listener.onItemMoreClick(recordInfo, position, 1);
        }
    }

    /**
     * 分享
     */
    private void onShareClicked(TbRecordInfo recordInfo, int position, View view) {
        // Bound to the upload status view of record rows, which is only visible when isUploadable
        // is true.
        if (listener != null) {
            CbasTracker.trackSlide("voiceclub_idyun_shouye_leftslide_share");
            listener.onItemMoreClick(recordInfo, position, 2);
        }
    }

    /**
     * 重命名
     */
    private void onRenameClicked(TbRecordInfo recordInfo, int position, View view) {
        if (listener != null) {
            CbasTracker.trackSlide("voiceclub_idyun_shouye_leftslide_rename");
            listener.onItemMoreClick(recordInfo, position, 3);
        }
    }

    // 进度置为 100，文件状态置为等待并刷新
    private void retryUpload(TbRecordInfo recordInfo) {
        // Called one second after an uploadState of 3 is reported; it only changes fields in
        // memory and redraws the wave view, without notifying the adapter.
        recordInfo.updateTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
        recordInfo.uploadProgress = 100;
        recordInfo.fileStatus = TaskState.wait.ordinal();
        refreshItemView(recordInfo);
    }

    public final void addKeywordTags(String keywords, final RecordViewHolder holder) {
        if (TextUtils.isEmpty(keywords))
            return;
        // All whitespace is removed before splitting, so "a, b ,c,d,e" becomes "a,b,c,d,e" and
        // gives five pieces, of which only a to d are shown.
        final String[] split = keywords.replaceAll("\\s+", "").split(",");

        // At most four tags are shown per row.
        int count = Math.min(split.length, 4);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params instance is shared by every tag, giving a left margin of 4 pixels and none on
        // the other sides.
        layoutParams.setMargins(4, 0, 0, 0);
        for (int i = 0; i < count; i++) {
            // Tags are only added, never cleared here; the caller must empty the group first, or a
            // recycled holder would keep tags from the record it showed before.
            View keywordView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.view_keyword_item, null, false);
            TextView keyword = keywordView.findViewById(R.id.tv_keyword);
            keyword.setText(split[i]);
            holder.getKeywordGroup(holder).addView(keywordView, layoutParams);
        }
    }

    /**
     * 是否有 fileId、isLoad2Net 为 true 且 uploadState 为 3
     */
    public boolean isUploadable(TbRecordInfo data) {
        // A null record counts as not uploadable, so the upload status view is hidden for it.
        if (data == null) {
            return false;
        }
        if (StringUtil.isEmpty(data.fileId)) {
            return false;
        }
        if (!data.isLoad2Net) {
            return false;
        }

        return data.uploadState == 3;
    }

    /**
     * 删除录音
     */
    public void removeRecords(List<TbRecordInfo> results) {
        // Returns without notifying when either list is null or empty.
        if (ListUtils.isEmpty(results) || ListUtils.isEmpty(recordList)) {
            return;
        }
        // Matches are collected first and removed after the scan, so recordList is not changed
        // while it is being indexed.
        List<TbRecordInfo> removeList = new ArrayList<>();
        for (TbRecordInfo record : results) {
            for (int i = 0; i < recordList.size(); i++) {
                TbRecordInfo info = recordList.get(i);
                if (info == null) {
                    continue;
                }
                // Records are matched by recordLID, not by identity; only the first entry with
                // that id is taken for each result.
                if (record.recordLID == info.recordLID) {
                    removeList.add(info);
                    break;
                }
            }
        }
        for (TbRecordInfo info : removeList) {
            recordList.remove(info);
        }
        // Refreshes the whole list, since several rows at various positions may have gone.
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    public final void bindSwipeViewHolder(final SwipeViewHolder holder, int position) {
        TbRecordInfo record = recordList.get(position);
        SwipeViewHolder.getNameText(holder).setText(record.fileName);//录音名称

        // The remark line collapses when there is no text, so the row height shrinks.
        if (StringUtil.isEmpty(record.textContent)) {
            SwipeViewHolder.getRemarkText(holder).setVisibility(View.GONE);
        } else {
            SwipeViewHolder.getRemarkText(holder).setVisibility(View.VISIBLE);
            SwipeViewHolder.getRemarkText(holder).setText(record.textContent);
        }

        // The swipe layout always shows the more-menu view and hides its divider.
        SwipeViewHolder.getMenuView(holder).setVisibility(View.VISIBLE);
        SwipeViewHolder.getMenuDivider(holder).setVisibility(View.GONE);

        long recordTime = record.createTime;
        SwipeViewHolder.getTimeText(holder).setText(HxUtils.Companion.formatTime(recordTime));//录音时间
        SwipeViewHolder.getDurationText(holder).setText(HxUtils.Companion.formatDuration(record.timeLen));//录音时长
        // A status code of 1 gives the name color_666666; any other code gives color_f26b4e.
        int fileStatusCode = getFileStatusCode(record.fileId);

        if (fileStatusCode == 1) {
            SwipeViewHolder.getNameText(holder).setTextColor(context.getResources().getColor(R.color.color_666666));
        } else {
            SwipeViewHolder.getNameText(holder).setTextColor(context.getResources().getColor(R.color.color_f26b4e));
        }

        // The listeners capture the record and the position at bind time; they are replaced on
        // each rebind of a recycled holder.
        holder.itemView.setOnClickListener(v -> onSwipeItemClicked(holder, record, position, v));

        SwipeViewHolder.getDeleteButton(holder).setOnClickListener(v -> onSwipeDelete(record, position,
                v));

        SwipeViewHolder.getShareButton(holder).setOnClickListener(v -> onSwipeShare(record,
                position, v));

        SwipeViewHolder.getRenameButton(holder).setOnClickListener(
                v -> onSwipeRename(record, position, v));
    }

    @SuppressLint("SetTextI18n")
    public final void bindRecordViewHolder(RecordViewHolder holder, int position) {
        TbRecordInfo record = recordList.get(position);
        RecordViewHolder.getNameText(holder).setText(record.fileName);//录音名称

        Drawable cloud = null;
        int resId = 0;

        // An upload icon is chosen when the wav file is not yet on the network; a fileStatusQry of
        // -10 is checked second, so the failure icon wins when both hold.
        if (!record.isWavLoad2Net) {
            resId = R.mipmap.record_list_cloud_upload;
        }
        if (record.fileStatusQry == -10) {
            resId = R.mipmap.ic_rec_fail;
        }

        if (resId != 0) {
            // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to a
            // square whose side is list_item_wave_header_height in pixels; otherwise the icon
            // would not be sized.
            cloud = ContextCompat.getDrawable(context, resId);
            if (cloud != null) {
                int px = (int) context.getResources().getDimension(R.dimen.list_item_wave_header_height);
                cloud.setBounds(0, 0, px, px);
            }

            // The drawable goes on the left of the name with 10 pixels of padding.
            RecordViewHolder.getNameText(holder).setCompoundDrawables(cloud, null, null, null);
            RecordViewHolder.getNameText(holder).setCompoundDrawablePadding(10);
        } else {
            // The icon is cleared explicitly so a recycled holder does not keep an icon from an
            // earlier record.
            RecordViewHolder.getNameText(holder).setCompoundDrawables(null, null, null, null);
        }

        RecordViewHolder.getTimeText(holder).setText(HxUtils.Companion.formatTime(record.createTime));//录音时间
        RecordViewHolder.getDurationText(holder).setText(HxUtils.Companion.formatDuration(record.timeLen));//录音时长

        String keywords = record.keywords;
        //关键词
        holder.getKeywordGroup(holder).removeAllViews();
        addKeywordTags(keywords, holder);

        int fileStatusCode = getFileStatusCode(record.fileId);
        if (fileStatusCode == 1) {
            RecordViewHolder.getNameText(holder).setTextColor(context.getResources().getColor(R.color.color_666666));
        } else {
            RecordViewHolder.getNameText(holder).setTextColor(context.getResources().getColor(R.color.color_f26b4e));
        }

        // The right margin is reset to button_margin on every bind because holders are reused;
        // finished records then widen it to button_big_margin below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) RecordViewHolder.getNameText(holder).getLayoutParams();
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.button_margin);
        RecordViewHolder.getNameText(holder).setLayoutParams(layoutParams);

        // Finished records hide the wave view and show their remark text, if any; others show the
        // wave view with the remark hidden and let updateItemStatus fill both.
        if (record.fileStatus == TaskState.finish.ordinal()) {
            RecordViewHolder.getWaveView(holder).setVisibility(View.GONE);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.button_big_margin);
            RecordViewHolder.getNameText(holder).setLayoutParams(layoutParams);
            if (StringUtil.isNotEmpty(record.textContent)) {
                RecordViewHolder.getRemarkText(holder).setText(record.textContent);
                RecordViewHolder.getRemarkText(holder).setVisibility(View.VISIBLE);
            } else {
                RecordViewHolder.getRemarkText(holder).setVisibility(View.GONE);
            }
        } else {
            RecordViewHolder.getWaveView(holder).setVisibility(View.VISIBLE);
            RecordViewHolder.getRemarkText(holder).setVisibility(View.GONE);
            updateItemStatus(record, RecordViewHolder.getWaveView(holder), RecordViewHolder.getRemarkText(holder));
        }

        RecordViewHolder.getWaveView(holder).setOnClickListener(v -> onRecordClicked(record, position, v));
        holder.itemView.setOnClickListener(v -> onItemClicked(holder, record, position, v));

        // Uploadable records show the upload status button and widen the button container to
        // button_width_tergeted; others hide it and use button_width.
        if (isUploadable(record)) {
            RecordViewHolder.getUploadStatusText(holder).setVisibility(View.VISIBLE);
            RecordViewHolder.getContainer(holder).getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.button_width_tergeted);

        } else {
            RecordViewHolder.getUploadStatusText(holder).setVisibility(View.GONE);
            RecordViewHolder.getContainer(holder).getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.button_width);

        }

        RecordViewHolder.getDeleteButton(holder).setOnClickListener(v -> onDeleteClicked(record, position, v));
        RecordViewHolder.getUploadStatusText(holder).setOnClickListener(v -> onShareClicked(record, position, v));
        RecordViewHolder.getRenameButton(holder).setOnClickListener(v -> onRenameClicked(record, position, v));
        // The tag holds the recordLID as a string so refreshItemView can check that this view
        // still belongs to the record after the holder is recycled.
        RecordViewHolder.getWaveView(holder).setTag(String.valueOf(record.recordLID));
        // Both maps are keyed by recordLID; an earlier entry for the same record is replaced,
        // while the entry for a record this holder showed before still points here until
        // overwritten.
        ntcpViews.put(record.recordLID, RecordViewHolder.getWaveView(holder));
        remarkViews.put(record.recordLID, RecordViewHolder.getRemarkText(holder));
    }

    public void refreshRecord(TbRecordInfo record) {
        // Linear scan for the matching recordLID; when none matches, index ends equal to the list
        // size and no notification is sent.
        int index = 0;
        for (TbRecordInfo info : recordList) {
            if (info.recordLID == record.recordLID) {
                break;
            }
            index++;
        }
        if (index < getDataCount()) {
            notifyItemChanged(index);
        }
    }

    /**
     * 按 recordLID 找到对应录音，更新其 uploadState 和 saveConfigStatus 并刷新该项
     *
     * @param event 上传状态事件
     */
    public void updateUploadState(UploadProgressEvent event) {
        int index = 0;
        TbRecordInfo newRecord = null;
        for (TbRecordInfo info : recordList) {
            // A record matches when its recordLID equals event.total; its uploadState is then
            // taken from event.uploaded and its saveConfigStatus from event.failed.
            if (info.recordLID == event.total) {
                newRecord = info;
                break;
            }
            index++;
        }
        // When no record matched, index equals the data count, so the update is skipped.
        if (index < getDataCount()) {
            newRecord.uploadState = event.uploaded;
            newRecord.saveConfigStatus = event.failed;
            notifyItemChanged(index);
        }
    }

    /**
     * 刷新列表单项
     */
    public void onUploadProgressChanged(final TbRecordInfo newRecord) {
        // Locks on the adapter so two progress updates cannot interleave their scan and field
        // writes.
        synchronized (this) {
            int index = 0;
            for (TbRecordInfo info : recordList) {
                if (info.recordLID == newRecord.recordLID) {
                    break;
                }
                index++;
            }
            if (index < getDataCount()) {
                TbRecordInfo oldRecord = recordList.get(index);
                oldRecord.uploadState = newRecord.uploadState;
                // updateTime is refreshed for every matched state, including those the switch
                // ignores.
                oldRecord.updateTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
                // State 1 copies the progress and redraws the wave view; -1 and -2 reset the
                // progress to 0 and redraw; 3 schedules retryUpload one second later; any other
                // state is stored without a redraw.
                switch (oldRecord.uploadState) {
                    case 1:
                        oldRecord.uploadProgress = newRecord.uploadProgress;
                        refreshItemView(oldRecord);
                        break;
                    case -1:
                    case -2:
                        oldRecord.updateTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
                        oldRecord.uploadProgress = 0.0;
                        refreshItemView(oldRecord);
                        break;
                    case 3:
                        // The delayed task runs after this lock is released, so retryUpload does
                        // not hold the adapter lock.
                        ThreadPoolUtils.postDelayed(() -> retryUpload(oldRecord), 1000L);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 刷新列表单项的 NtcpView
     */
    public void refreshItemView(final TbRecordInfo record) {
        // Returns quietly for null, and also when no wave view has been bound for this record yet.
        if (record == null) return;
        NtcpView ntcpView = ntcpViews.get(record.recordLID);
        // The tag check skips a view that has since been rebound to another record; for example,
        // if the view for record 7 is reused for record 9, its tag reads "9" and a refresh for 7
        // does nothing.
        if (ntcpView != null && String.valueOf(record.recordLID).equals((String) ntcpView.getTag())) {
            ntcpView.refresh(record, remarkViews.get(record.recordLID));
        }
    }

    @Override
    public int getDataCount() {
        return recordList.size();
    }

    // 101 对应 SwipeViewHolder，其余对应 RecordViewHolder
    @Override
    public int getDataItemViewType(int position) {
        // fileType 2 gives 101; fileType 0 or 1, any other value, and a null entry all give 100.
        TbRecordInfo tbRecordInfo = recordList.get(position);
        if (tbRecordInfo != null) {
            switch (tbRecordInfo.fileType) {
                case 0:
                case 1:
                    return 100;
                case 2:
                    return 101;
            }
        }
        return 100;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left unbound.
        Log.d("onBindListViewHolder. position=" + position + ", holder=" + holder.toString());
        if (holder instanceof SwipeViewHolder) {
            bindSwipeViewHolder((SwipeViewHolder) holder, position);
        } else if (holder instanceof RecordViewHolder) {
            bindRecordViewHolder((RecordViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataItem(ViewGroup parent, int viewType) {
        // 101 inflates list_item into a SwipeViewHolder; every other type, including 100, inflates
        // record_list_item into a RecordViewHolder.
        if (viewType == 101) {
            return new SwipeViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
        } else {
            return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.record_list_item, parent, false));
        }
    }
}
