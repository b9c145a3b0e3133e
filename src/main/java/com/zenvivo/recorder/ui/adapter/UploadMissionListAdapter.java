/*
 * Drives a sticky-header list of recordings queued for upload. Each row shows the record's details
 * and a layout chosen by its uploadState: 1 is uploading, 0 is waiting, -1 is failed, and any
 * other value is idle. Taps on the upload icon pass the record to the registered listener. Taps on
 * the select box flip the item's flag and mSelectedItems, then notify that listener. updateAdapter
 * and setAllSelect change the data and selection from outside, and every row shares header id 0,
 * so the list has a single header.
 */
package com.zenvivo.recorder.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseRecycler;
import com.zenvivo.recorder.base.RuntimeDataManager;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.stickyRecyclerView.StickyRecyclerListAdapter;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.view.widget.CirCleProgressView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class UploadMissionListAdapter extends StickyRecyclerListAdapter {

    /**
     * Mirrors each item's isSelect flag; while it is empty, every select box gets the small
     * unselected icon.
     */
    public ArrayList<RecordItemBean> mSelectedItems = new ArrayList<>();
    private IUploadMissionAdapterListener mIUploadMissionAdapterListener;

    public UploadMissionListAdapter(@NotNull ArrayList dataSource, @NotNull Context context,
                                    int itemLayoutRes) {
        super(dataSource, context, itemLayoutRes);
    }

    @Override
    protected void initView(@NotNull BaseRecycler.ViewHolder holder, final int position) {
        final RecordItemBean itemBean = (RecordItemBean) getItem(position);
        final TbRecordInfo recordInfo = itemBean.getRecordInfo();

        // find View
        LinearLayout llTimeLayout = (LinearLayout) holder.getView(R.id.ll_time_layout);
        TextView tvRecordName = (TextView) holder.getView(R.id.tv_record_name);
        TextView tvCreateTime = (TextView) holder.getView(R.id.tv_create_time);
        TextView tvRecordTimelen = (TextView) holder.getView(R.id.tv_record_timelen);
        TextView tvRecordSize = (TextView) holder.getView(R.id.tv_record_size);
        final ImageView ivUpload = (ImageView) holder.getView(R.id.iv_upload);
        ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
        final TextView tvUploadingProgress = (TextView) holder.getView(R.id.tv_uploading_progress);
        final CirCleProgressView pbUploadingBar = (CirCleProgressView) holder.getView(R.id.pb_uploading_bar);


        tvRecordName.setText(recordInfo.fileName);
        tvCreateTime.setText(HxUtils.Companion.formatTime(recordInfo.createTime));
        tvRecordTimelen.setText(HxUtils.Companion.formatDuration(recordInfo.timeLen));
        tvRecordSize.setText(FileUtils.formatFileSize(recordInfo.fileSize));

        // The listener is set before the state branch because setOnClickListener makes the view
        // clickable; the setClickable calls below then decide per state whether taps get through.
        ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIUploadMissionAdapterListener != null) {
                    mIUploadMissionAdapterListener.uploadBtnClick(itemBean.getRecordInfo());
                }
            }
        });

        LogUtils.d("upload_adapter", "position = " + position + "    uploadState = " + recordInfo.uploadState);

        // Uploading: the progress text and ring replace the time row, and neither the upload icon
        // nor the select box is shown.
        if (recordInfo.uploadState == 1) {
            // 上传中
            llTimeLayout.setVisibility(View.GONE);
            tvUploadingProgress.setVisibility(View.VISIBLE);
            pbUploadingBar.setVisibility(View.VISIBLE);
            tvUploadingProgress.setTextColor(getMContext().getResources().getColor(R.color.listen_detail_text_gray));
            String uploadProgressInfo = getMContext().getResources().getString(R.string.uploading_progress_info);
            // Progress is read from the shared RuntimeDataManager, so every row in state 1 shows
            // the same percentage.
            String uploadProgress = RuntimeDataManager.getInstance().uploadProgress + "%";
            SpannableStringBuilder spannableStriing = new SpannableStringBuilder(uploadProgressInfo + uploadProgress);
            // Only the percentage is coloured, because the span starts where the label ends.
            // Example: a 5-character label with progress 42 colours indices 5 to 8.
            // EXCLUSIVE_INCLUSIVE also extends the colour to any text appended at the end.
            spannableStriing.setSpan(new ForegroundColorSpan(getMContext().getResources().getColor(
                            R.color.remind_text_blue)), uploadProgressInfo.length(), spannableStriing.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvUploadingProgress.setText(spannableStriing);
            pbUploadingBar.setProgress(RuntimeDataManager.getInstance().uploadProgress, false);
            // 上传中 不显示上传按钮和选择框
            ivUpload.setVisibility(View.INVISIBLE);
            ivUpload.setClickable(false);
            ivSelect.setVisibility(View.INVISIBLE);
        } else if (recordInfo.uploadState == -1) {
            // 上传错误
            llTimeLayout.setVisibility(View.GONE);
            // Failed: red retry text replaces the time row, and the upload icon switches to the
            // failed image but stays clickable. The row can still be selected.
            tvUploadingProgress.setVisibility(View.VISIBLE);
            tvUploadingProgress.setText("请重新上传");
            tvUploadingProgress.setTextColor(getMContext().getResources().getColor(R.color.text_red));
            pbUploadingBar.setVisibility(View.GONE);
            ivUpload.setImageResource(R.drawable.ic_upload_failed);
            ivUpload.setVisibility(View.VISIBLE);
            ivUpload.setClickable(true);
            ivSelect.setVisibility(View.VISIBLE);
        } else if (recordInfo.uploadState == 0) {
            // 等待上传中
            llTimeLayout.setVisibility(View.GONE);
            // Waiting: the icon shows the waiting image but cannot be clicked, and the select box
            // is hidden.
            tvUploadingProgress.setVisibility(View.VISIBLE);
            tvUploadingProgress.setText("等待上传");
            tvUploadingProgress.setTextColor(getMContext().getResources().getColor(R.color.listen_detail_text_gray));
            pbUploadingBar.setVisibility(View.GONE);
            ivUpload.setImageResource(R.drawable.ic_wait_upload);
            ivUpload.setVisibility(View.VISIBLE);
            ivUpload.setClickable(false);
            ivSelect.setVisibility(View.INVISIBLE);
        } else {
            // 非上传状态 显示上传时长及大小
            llTimeLayout.setVisibility(View.VISIBLE);
            // 进度条不显示 上传按钮显示
            tvUploadingProgress.setVisibility(View.GONE);
            // Any other state brings back the time row and shows the normal, clickable upload icon
            // with a visible select box.
            pbUploadingBar.setVisibility(View.GONE);
            ivUpload.setImageResource(R.drawable.ic_unupload);
            ivUpload.setVisibility(View.VISIBLE);
            ivUpload.setClickable(true);
            ivSelect.setVisibility(View.VISIBLE);
        }

        // 设置选择状态
        if (mSelectedItems.size() == 0) {
            // With nothing selected, every row gets the small icon; once any row is selected, the
            // full-size icons show each item's own state.
            ivSelect.setImageResource(R.drawable.icon_unseleted_small);
        } else {
            ivSelect.setImageResource(itemBean.isSelect() ? R.drawable.icon_selected : R.drawable.icon_unseleted);
        }


        if (ivSelect != null) {
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 根据当前选择状态切换上传按钮的可见性
                    if (ivUpload != null) {
                        // This reads the flag before the toggle below, so deselecting hides the
                        // upload icon and selecting shows it.
                        ivUpload.setVisibility(itemBean.isSelect() ? View.INVISIBLE : View.VISIBLE);
                    }
                    // 取消选择
                    if (itemBean.isSelect()) {
                        itemBean.setSelect(false);
                        // getItem is cast when adding because the base adapter is not typed to
                        // RecordItemBean; no rows are rebound here.
                        mSelectedItems.remove(getItem(position));
                    } else {
                        itemBean.setSelect(true);
                        mSelectedItems.add((RecordItemBean) getItem(position));
                    }
                    if (mIUploadMissionAdapterListener != null) {
                        mIUploadMissionAdapterListener.notifySelectChange();
                    }
                }
            });
        }

    }

    // 所有条目共用一个分组头部
    @Override
    public long getHeaderId(int position) {
        // Every position returns 0, so all rows fall under one header.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderVHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.upload_mission_header_view, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HeaderVHolder vholder = ((HeaderVHolder) holder);
        String groupName = getMContext().getResources().getString(R.string.upload_mission_group_waiting);
        vholder.tvGroupName.setText(groupName);
        // The header button is shown only when the header is bound for position 0.
        if (position == 0) {
            vholder.tvGroupBtn.setVisibility(View.VISIBLE);
        } else {
            vholder.tvGroupBtn.setVisibility(View.GONE);
        }
    }

    class HeaderVHolder extends RecyclerView.ViewHolder {

        private TextView tvGroupName;
        private TextView tvGroupBtn;

        /**
         * Looks up the group title and button in the inflated header layout; the button gets a
         * click listener that does nothing.
         */
        public HeaderVHolder(@NonNull View itemView) {
            super(itemView);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvGroupBtn = (TextView) itemView.findViewById(R.id.tv_group_btn);
            tvGroupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates unchanged to the base adapter.
        return super.getItemViewType(position);
    }


    /**
     * description: 设置监听器
     */
    public void setIUploadBtnClickListener(IUploadMissionAdapterListener listener) {
        this.mIUploadMissionAdapterListener = listener;
    }

    /**
     * description: 清除监听器
     */
    public void clearIUploadBtnClickListener() {
        this.mIUploadMissionAdapterListener = null;
    }


    /**
     * description: 更新adapter数据源
     *
     * @param recordInfo 要移除或修改的数据
     * @param isRemove   是否移除;为false时更新状态
     */
    public void updateAdapter(TbRecordInfo recordInfo, boolean isRemove) {
        // Uses the same lookup as the file list: the first recordLID match, or removeLoc past the
        // last item when nothing matches. In that case nothing changes, but the list still
        // refreshes.
        synchronized (this) {
            int removeLoc = 0;
            for (Object obj : (ArrayList) getMDataSource()) {
                RecordItemBean item = (RecordItemBean) obj;
                if (item.getRecordInfo().recordLID == recordInfo.recordLID) {
                    break;
                }
                removeLoc++;
            }
            if (isRemove && removeLoc < getItemCount()) {
                // remove(int) returns the removed bean, so the same object also leaves
                // mSelectedItems.
                mSelectedItems.remove(getMDataSource().remove(removeLoc));
            } else {
                // An update copies only uploadState, stamps updateTime with the current clock and
                // sets the group id to the new state; all other fields keep their values.
                if (removeLoc < getItemCount()) {
                    ((RecordItemBean) getItem(removeLoc)).getRecordInfo().uploadState = recordInfo.uploadState;
                    ((RecordItemBean) getItem(removeLoc)).getRecordInfo().updateTime = System.currentTimeMillis();
                    ((RecordItemBean) getItem(removeLoc)).setGroupId(recordInfo.uploadState);
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Uploading (1) and waiting (0) items are never selected; every other item follows
     * isSelectAll. With states [-1, -1, 1, -1], all but the third are selected. The
     * list is not refreshed here.
     */
    public void setAllSelect(boolean isSelectAll) {
        // Clearing first ensures that items excluded by the state filter do not linger from an
        // earlier selection.
        mSelectedItems.clear();
        for (int i = 0; i < getMDataSource().size(); i++) {
            RecordItemBean playableRecordBean = (RecordItemBean) getItem(i);
            boolean select = isSelectAll;
            if (isSelectAll && (playableRecordBean.getRecordInfo().uploadState == 1 ||
                    playableRecordBean.getRecordInfo().uploadState == 0)) {
                select = false;
            }
            playableRecordBean.setSelect(select);
            if (select) {
                mSelectedItems.add(playableRecordBean);
            }
        }
    }

    /**
     * description: 监听器
     */
    public interface IUploadMissionAdapterListener {

        /**
         * Receives the record of the row whose upload icon was tapped.
         */
        void uploadBtnClick(TbRecordInfo needUploadRecords);

        /**
         * Called after each select-box tap, once the item flag and mSelectedItems have both
         * changed.
         */
        void notifySelectChange();
    }
}
