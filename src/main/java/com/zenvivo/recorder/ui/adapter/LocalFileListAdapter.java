/*
 * Binds recorded-file rows in a RecyclerView list and tracks which rows the user has ticked.
 * initView fills each row from the item's TbRecordInfo. A tap on the select box flips the item's
 * own flag and its entry in selectFiles, then tells the registered listener. updateAdapter and
 * setAllSelect change the data and the selection from outside, and they keep selectFiles in step
 * with the item flags; of these two, only updateAdapter refreshes the list.
 */
package com.zenvivo.recorder.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseRecycler;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.HxUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * selectFiles mirrors each item's isSelect flag. While it is empty no selection is in progress,
 * and initView draws every row with the small unselected icon.
 */
public class LocalFileListAdapter extends BaseRecycler.Adapter<RecordItemBean, BaseRecycler.ViewHolder> {

    /*
     * 已选中文件
     * */
    public ArrayList<RecordItemBean> selectFiles = new ArrayList<>();
    // 监听器
    private LocalFileAdapterListener mListener;

    public LocalFileListAdapter(@NotNull List<RecordItemBean> dataSource, @NotNull Context context, int itemLayoutRes) {
        super(dataSource, context, itemLayoutRes);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void initView(@NotNull BaseRecycler.ViewHolder holder, final int position) {
        final RecordItemBean itemBean = getItem(position);

        final TbRecordInfo recordInfo = itemBean.getRecordInfo();

        // Bind View
        TextView tvRecordName = (TextView) holder.getView(R.id.tv_record_name);
        TextView tvCreateTime = (TextView) holder.getView(R.id.tv_create_time);
        TextView tvRecordTimelen = (TextView) holder.getView(R.id.tv_record_timelen);
        TextView tvRecordSize = (TextView) holder.getView(R.id.tv_record_size);
        ImageView ivFileState = (ImageView) holder.getView(R.id.iv_file_state);
        ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);

        // Init UI
        tvRecordName.setText(recordInfo.fileName);
        tvCreateTime.setText(HxUtils.Companion.formatTime(recordInfo.createTime));
        tvRecordTimelen.setText(HxUtils.Companion.formatDuration(recordInfo.timeLen));
        tvRecordSize.setText(FileUtils.formatFileSize(recordInfo.fileSize));
        // The upload flag takes priority over uploadState; only states 0 and 1 get the in-progress
        // icon, and any other value gets the plain local-file icon.
        if (recordInfo.isWavLoad2Net) {
            ivFileState.setImageResource(R.drawable.ic_uploaded_file);
        } else if (recordInfo.uploadState == 0
                || recordInfo.uploadState == 1) {
            ivFileState.setImageResource(R.drawable.ic_uploading_file);
        } else {
            ivFileState.setImageResource(R.drawable.ic_local_file);
        }
        // 设置选择状态
        if (selectFiles.size() == 0) {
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
                    // 取消选择
                    if (itemBean.isSelect()) {
                        // Rows are not rebound after a tap, so other rows keep the icon they were
                        // drawn with until the listener's caller refreshes the list.
                        itemBean.setSelect(false);
                        selectFiles.remove(getItem(position));
                    } else {
                        itemBean.setSelect(true);
                        selectFiles.add(getItem(position));
                    }
                    if (mListener != null) {
                        mListener.notifySelectedChange();
                    }
                }
            });
        }
    }


    /**
     * description: 设置监听器
     */
    public void setListener(LocalFileAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * description: 清除监听器
     */
    public void clearListener() {
        this.mListener = null;
    }

    /**
     * description: 更新adapter数据源
     *
     * @param recordInfo 要移除或修改的数据
     * @param isRemove   是否移除;为false时更新状态
     */
    public void updateAdapter(TbRecordInfo recordInfo, boolean isRemove) {
        // Finds the first item whose recordLID matches. Example: ids [7, 9, 4] with id 9 give
        // removeLoc 1. With no match, removeLoc ends at the number of items scanned, the bounds
        // checks skip any change, and the list is still refreshed.
        synchronized (this) {
            int removeLoc = 0;
            for (RecordItemBean item : getMDataSource()) {
                if (item.getRecordInfo().recordLID == recordInfo.recordLID) {
                    break;
                }
                removeLoc++;
            }
            if (isRemove && removeLoc < getItemCount()) {
                // remove(int) returns the removed bean, so the same object is also dropped from
                // the selection.
                selectFiles.remove(getMDataSource().remove(removeLoc));
            } else {
                if (removeLoc < getItemCount()) {
                    // Only the upload state, name and upload flag are copied; the stored record
                    // keeps its other fields.
                    getItem(removeLoc).getRecordInfo().uploadState = recordInfo.uploadState;
                    getItem(removeLoc).getRecordInfo().fileName = recordInfo.fileName;
                    getItem(removeLoc).getRecordInfo().isWavLoad2Net = recordInfo.isWavLoad2Net;
                }
            }
            notifyDataSetChanged();
        }
    }


    public void setAllSelect(boolean isSelectAll) {
        // Rebuilds the selection from scratch so no stale entries remain; nothing is refreshed
        // here, so the caller has to redraw the rows.
        selectFiles.clear();
        for (int i = 0; i < getMDataSource().size(); i++) {
            RecordItemBean playableRecordBean = getMDataSource().get(i);
            playableRecordBean.setSelect(isSelectAll);
        }
        if (isSelectAll) {
            selectFiles.addAll(getMDataSource());
        }
    }

    /**
     * description: 监听器
     */
    public interface LocalFileAdapterListener {
        void notifySelectedChange();        // 选择变化
    }
}
