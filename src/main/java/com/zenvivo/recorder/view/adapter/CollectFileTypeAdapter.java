/*
 * Shows the favourites' file categories as rows, each with its name and a count of records of that
 * category read from RecordFileDao when the row is bound. The adapter runs in one of two modes set
 * by setSelectMode. Delete mode shows a delete icon on each row and sends taps to
 * FileTypeDeleteListener. Any other mode highlights the row whose name equals mSelectType and
 * reports taps through the base adapter's item listener. mSelectType lives across binds, so it
 * decides which row looks selected after each refresh.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.view.base.BaseAdapter;
import com.zenvivo.recorder.view.dialog.CollectHintDialog;

/**
 * 收藏夹 -> 文件分类
 */
public class CollectFileTypeAdapter extends BaseAdapter<String> {

    /**
     * Only the value 1 is checked; any other value, including the default 0, means selection mode.
     */
    private int mSelectMode = 0;
    /**
     * Name of the selected category, matched by text against each row; the second constructor
     * seeds it so a row can start out selected.
     */
    private String mSelectType = "";
    private final RecordFileDao mRecordFileDao;
    private Context mContext;
    private FileTypeDeleteListener mFileTypeDeleteListener;

    public CollectFileTypeAdapter(Context context) {
        super(context);
        mContext = context;
        mRecordFileDao = new RecordFileDao(context);
    }

    public CollectFileTypeAdapter(Context context, String initSelectType) {
        super(context);
        mContext = context;
        mSelectType = initSelectType;
        mRecordFileDao = new RecordFileDao(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_collect_file_type, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        String itemType = getItem(position);
        myViewHolder.tvType.setText(itemType);
        // The count is the size of a fresh query run on every bind, so it shows the database as it
        // is at that moment; the number is passed as a string into the formatted resource text.
        myViewHolder.typeNumber.setText(mContext.getString(R.string.collect_select_kind_type,
                "" + mRecordFileDao.queryOrderByRecordType(true, itemType).size()));
        // 1 为删除模式
        if (mSelectMode == 1) {
            myViewHolder.selectImage.setVisibility(View.GONE);
            myViewHolder.deleteImage.setVisibility(View.VISIBLE);
            // Reset to white because a recycled holder may still carry the selection background
            // from select mode.
            myViewHolder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            myViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a single category left, a hint dialog is shown and the delete listener
                    // is not called, so the last category cannot be removed from this row.
                    if (dataList != null && dataList.size() == 1) {
                        //最后一项的时候
                        CollectHintDialog dialog = new CollectHintDialog(mContext);
                        dialog.show();
                    } else {
                        if (null != mFileTypeDeleteListener) {
                            String itemType = dataList.get(position);
                            mFileTypeDeleteListener.onFileTypeDelete(itemType);
                        }
                    }
                }
            });
        } else {
            // Hidden explicitly because a recycled holder may come from delete mode with the icon
            // still visible.
            myViewHolder.deleteImage.setVisibility(View.GONE);
            if (TextUtils.equals(mSelectType, itemType)) {
                myViewHolder.selectImage.setVisibility(View.VISIBLE);
                myViewHolder.contentView.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.collect_type_select_type));
            } else {
                myViewHolder.contentView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                myViewHolder.selectImage.setVisibility(View.GONE);
            }
            myViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already selected does nothing, so no second callback
                    // is sent for the same choice.
                    if (TextUtils.equals(mSelectType, getItem(position))) {
                        return;
                    }
                    // The new selection is stored even when no item listener is set; only this
                    // row's icon is switched on here, and other rows change their look when they
                    // are bound again.
                    mSelectType = getItem(position);
                    if (onItemClickListener != null) {
                        myViewHolder.selectImage.setVisibility(View.VISIBLE);
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Only stores the mode; rows switch their look when they are next bound, so the list must be
     * refreshed after calling this.
     */
    public void setSelectMode(int selectMode) {
        mSelectMode = selectMode;
    }

    public void setFileTypeDeleteListener(FileTypeDeleteListener fileTypeDeleteListener) {
        this.mFileTypeDeleteListener = fileTypeDeleteListener;
    }

    /**
     * 删除文件类别的回调
     */
    public interface FileTypeDeleteListener {
        void onFileTypeDelete(String type);
    }

    /**
     * Caches the row's views; contentView is the whole inflated row, used both for the background
     * colour and as the tap target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvType;
        private final ImageView deleteImage;
        private final ImageView selectImage;
        private final TextView typeNumber;//个数
        private View contentView;


        public MyViewHolder(View view) {
            super(view);
            contentView = view;
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            deleteImage = (ImageView) itemView.findViewById(R.id.file_type_image_delete);
            selectImage = (ImageView) itemView.findViewById(R.id.file_type_image_select);
            typeNumber = (TextView) itemView.findViewById(R.id.tvType_number);
        }
    }
}
