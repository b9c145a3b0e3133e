/*
 * Delegate that builds and binds recording rows in a multi-type list, claiming items whose type is
 * 0 and reading the RecordFile held in each item's data. Each row is a swipe layout with delete
 * and move-up buttons. Taps, long presses, delete and move-up each go to their own listener, with
 * the position read from the holder at tap time. The record's move-up state sets both the row
 * background and the button label, and the transcription line always shows either cleaned-up text
 * or a placeholder. Opening a row by swiping uploads an event through AppDataUtils.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bp.AppDataUtils;
import com.zenvivo.recorder.entity.BaseFileModel;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.view.base.BaseAdapterInterface;
import com.zenvivo.recorder.view.base.OnItemClickListener;
import com.zenvivo.recorder.view.widget.SwipeItemLayout;

import java.util.Calendar;
import java.util.Date;

public class RecordAdapter implements BaseAdapterInterface {

    /**
     * Each listener is optional; while one is null its gesture or button does nothing, and the
     * buttons then also leave the swipe layout open.
     */
    private OnMoveUpClickListener onMoveUpClickListener;
    private OnViewClickListener onViewClickListener;
    private OnItemClickListener onItemClickListener;

    private LayoutInflater mInflater;

    public RecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(BaseFileModel item) {
        // 0 为录音文件项
        return item.type == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_record_file, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, BaseFileModel data) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Items routed here must carry a RecordFile in data, or this cast throws
        // ClassCastException.
        final RecordFile recordFile = (RecordFile) data.data;
        myViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // Returns the listener's result, so the listener decides whether the long press is
        // consumed; without a listener the press is not consumed.
        myViewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemClickListener != null) {
                    return onItemClickListener.onLongClick(holder.getAdapterPosition());
                }
                return false;
            }
        });

        myViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, holder.getAdapterPosition());
                    myViewHolder.swipeItemLayout.close();
                }
            }
        });
        myViewHolder.mBtnMoveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoveUpClickListener != null) {
                    // Requests the opposite of the current state, so a moved-up record asks to be
                    // moved back; recordFile is the instance captured when the row was bound.
                    onMoveUpClickListener.onMoveUpOrNot(!recordFile.isMoveUp(), holder.getAdapterPosition());
                    myViewHolder.swipeItemLayout.close();
                }
            }
        });

        // Both branches set the background and the label, so a recycled holder never keeps another
        // record's state.
        if (recordFile.isMoveUp()) {
            myViewHolder.swipeItemLayout.setBackgroundResource(R.color.index_adapter_sticky_title_bg);
            myViewHolder.mBtnMoveUp.setText(R.string.index_record_adapter_cancel_moveup_text);
        } else {
            myViewHolder.swipeItemLayout.setBackgroundResource(R.color.white);
            myViewHolder.mBtnMoveUp.setText(R.string.index_record_adapter_moveup_text);
        }

        if (recordFile.isRecognizeAll()) {
            String transferContent = recordFile.getRecognizeResult();
            // Text is shown only when both the full result and getRecognizeResultForFirst are
            // non-empty; otherwise a fixed no-result text appears.
            if (!TextUtils.isEmpty(transferContent) && !TextUtils.isEmpty(recordFile.getRecognizeResultForFirst())) {
                transferContent = transferContent.startsWith("　　")
                        ? transferContent.substring(2)
                        : transferContent;
                transferContent = transferContent.replaceAll("　", "").trim();
                myViewHolder.tvTransferContent.setVisibility(View.VISIBLE);
                myViewHolder.tvTransferContent.setText(transferContent);
            } else {
                myViewHolder.tvTransferContent.setVisibility(View.VISIBLE);
                myViewHolder.tvTransferContent.setText("无转写结果");
            }
        } else {
            // Records that are not fully recognized still show the line, filled with a fixed
            // placeholder text.
            myViewHolder.tvTransferContent.setVisibility(View.VISIBLE);
            myViewHolder.tvTransferContent.setText("内容待转写");
        }

        myViewHolder.tvStartTime.setText(formatRecordStartTime(recordFile.getRecordStartTime()));
        myViewHolder.tvRecordName.setText(recordFile.getRecordName() + "");

    }


    private String formatDuration(long duration) {
        long inSecond = duration / 1000;
        long minute = inSecond / 60;
        long second = inSecond % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Same rule as in the favourites list: hours and minutes for a start time on today's date,
     * otherwise the full date and time. Checking the year as well as the day of the year keeps the
     * same day from an earlier year from showing as today.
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
        private final Button mBtnMoveUp;
        private Button btnDelete;
        private SwipeItemLayout swipeItemLayout;

        public MyViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.lltContent);
            tvRecordName = (TextView) view.findViewById(R.id.tvRecordName);
            tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
            tvTransferContent = (TextView) view.findViewById(R.id.tvTransferContent);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);
            mBtnMoveUp = (Button) view.findViewById(R.id.btnMoveUp);
            swipeItemLayout = (SwipeItemLayout) view.findViewById(R.id.swipeItemLayout);
            // Set once per holder, so the event uses the holder's adapter position at the moment
            // the row opens, not the position it was created for.
            swipeItemLayout.setOnLayoutSwipeListener(new SwipeItemLayout.OnLayoutSwipeListener() {
                @Override
                public void onLayoutSwipeOpen() {
                    AppDataUtils.uploadSimple("g_luyin_shouye_zuohua.[" + getAdapterPosition() + "]", System.currentTimeMillis());
                }
            });
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Receives the tapped button view, which is the delete button in this adapter, plus the row
     * position.
     */
    public interface OnViewClickListener {
        void onClick(View itemView, int position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * isMoveUp is the requested new state, not the record's current one.
     */
    public interface OnMoveUpClickListener {
        void onMoveUpOrNot(boolean isMoveUp, int position);
    }

    public void setOnMoveUpClickListener(OnMoveUpClickListener listener) {
        this.onMoveUpClickListener = listener;
    }
}
