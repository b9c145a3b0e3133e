/*
 * Lists favourited recordings as swipeable rows showing the name, a start time formatted relative
 * to today and, when available, the transcription text. Taps on the row go to the base adapter's
 * item listener. The move and delete buttons revealed by swiping both go to one
 * CollectAdapterDeleteOrMoveListener, with a flag telling them apart. Every callback reads the
 * position from the holder when the tap happens, not the position captured at bind time.
 * removeItem changes only the backing list, so the caller has to notify the RecyclerView
 * afterwards.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.view.base.BaseAdapter;
import com.zenvivo.recorder.view.widget.SwipeItemLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * 收藏夹  ->  录音文件 的adapter
 */
public class CollectRecordAdapter extends BaseAdapter<RecordFile> {


    /**
     * Public and also assignable through setCollectAdapterDeleteOrMoveListener; while it is null,
     * the move and delete buttons do nothing.
     */
    public CollectAdapterDeleteOrMoveListener mDeleteOrMoveListener;

    public CollectRecordAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_collect_record, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other class are left unbound.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final RecordFile recordFile = getItem(position);

            myViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
            // Move passes true and leaves the swipe layout open, unlike delete, which closes it.
            myViewHolder.move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteOrMoveListener != null) {
                        //移动
                        mDeleteOrMoveListener.onMoveOrDelete(true, holder.getAdapterPosition());
                    }
                }
            });
            myViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteOrMoveListener != null) {
                        //删除
                        mDeleteOrMoveListener.onMoveOrDelete(false, holder.getAdapterPosition());
                        // Closed only after the listener has run, and only when a listener is set.
                        myViewHolder.swipeItemLayout.close();
                    }
                }
            });

            // Text appears only for records marked as fully recognized with a non-empty result;
            // every other case hides the view, so a recycled row shows no stale text.
            if (recordFile.isRecognizeAll()) {
                String transferContent = recordFile.getRecognizeResult();
                if (!TextUtils.isEmpty(transferContent)) {
                    transferContent = transferContent.startsWith("　　")
                            ? transferContent.substring(2)
                            : transferContent;
                    myViewHolder.tvTransferContent.setVisibility(View.VISIBLE);
                    myViewHolder.tvTransferContent.setText(transferContent);
                } else {
                    myViewHolder.tvTransferContent.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.tvTransferContent.setVisibility(View.GONE);
            }

            myViewHolder.tvStartTime.setText(formatRecordStartTime(recordFile.getRecordStartTime()));
            // Concatenating with an empty string shows "null" instead of throwing when the name is
            // null.
            myViewHolder.tvRecordName.setText(recordFile.getRecordName() + "");
        }
    }


    private String formatDuration(long duration) {
        long inSecond = duration / 1000;
        long minute = inSecond / 60;
        long second = inSecond % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Shows only hours and minutes when the start time falls on the current calendar day in the
     * default time zone, and otherwise the full year/month/day plus time. Both year and
     * day-of-year are compared, so the same day in another year still gets the full form.
     */
    private String formatRecordStartTime(long recordStartTime) {
        Date date = new Date(recordStartTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            return DateUtils.formatDate(date, "HH:mm");
        } else {
            return DateUtils.formatDate(date, "yyyy/MM/dd HH:mm");
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private TextView tvRecordName;
        private TextView tvStartTime;
        private final TextView tvTransferContent;
        private TextView move;
        private TextView delete;
        private SwipeItemLayout swipeItemLayout;

        public MyViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.lltContent);
            tvRecordName = (TextView) view.findViewById(R.id.tvRecordName);
            tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
            tvTransferContent = (TextView) view.findViewById(R.id.tvTransferContent);
            move = (TextView) view.findViewById(R.id.collect_box_move);
            delete = (TextView) view.findViewById(R.id.collect_box_delete);
            swipeItemLayout = (SwipeItemLayout) view.findViewById(R.id.swipeItemLayout);
        }
    }

    /**
     * Positions at or above the list size are ignored; nothing is notified here, so the caller
     * must update the RecyclerView.
     */
    public void removeItem(int position) {
        if (dataList != null && dataList.size() > position) {
            dataList.remove(position);
        }
    }

    /**
     * 侧滑后删除或移动
     */
    public interface CollectAdapterDeleteOrMoveListener {
        void onMoveOrDelete(boolean isMove, int position);
    }

    public void setCollectAdapterDeleteOrMoveListener(CollectAdapterDeleteOrMoveListener listener) {
        mDeleteOrMoveListener = listener;
    }

}
