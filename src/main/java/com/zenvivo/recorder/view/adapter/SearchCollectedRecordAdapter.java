/*
 * Renders a search-result row for a record file model of type 3, with its name, start time and
 * transcription preview inside a swipeable item. The host picks this adapter through
 * isForViewType, then calls onCreateViewHolder to inflate the record layout and onBindViewHolder
 * to fill it. Row taps and long presses go to the OnItemClickListener. The delete and move-up
 * buttons share one handler that passes the tapped view to the OnViewClickListener. Both listener
 * fields are read only when a click happens, so setting them after binding still takes effect.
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
import com.zenvivo.recorder.entity.BaseFileModel;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.view.base.BaseAdapterInterface;
import com.zenvivo.recorder.view.base.OnItemClickListener;
import com.zenvivo.recorder.view.widget.SwipeItemLayout;

import java.util.Calendar;
import java.util.Date;

public class SearchCollectedRecordAdapter implements BaseAdapterInterface {

    private LayoutInflater mInflater;
    private OnViewClickListener onViewClickListener;
    private OnItemClickListener onItemClickListener;

    public SearchCollectedRecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(BaseFileModel viewModel) {
        // Matches only models whose type field is 3; the other search adapters here claim 0, 1 and
        // 2.
        return 3 == viewModel.type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_record_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, BaseFileModel fileModel) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        RecordFile recordFile = (RecordFile) fileModel.data;
        myViewHolder.swipeItemLayout.setBackgroundResource(R.color.white);
        myViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        myViewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    return onItemClickListener.onLongClick(holder.getAdapterPosition());
                }
                // With no listener the long press is not consumed, so default handling continues.
                return false;
            }
        });
        // One handler serves both buttons; the receiver tells delete from move-up by the view it
        // is given.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        };
        myViewHolder.btnDelete.setOnClickListener(buttonClickListener);
        myViewHolder.mBtnMoveUp.setOnClickListener(buttonClickListener);
        // A fully recognised record whose full result and first-segment result are both non-empty
        // shows the full result. A fully recognised record missing either shows a no-result
        // placeholder, and any other record shows a pending placeholder. Every branch sets
        // VISIBLE, so a recycled row is never left hidden.
        String transferContent = "";
        if (recordFile.isRecognizeAll()) {
            transferContent = recordFile.getRecognizeResult();
            if (!TextUtils.isEmpty(transferContent) && !TextUtils.isEmpty(recordFile.getRecognizeResultForFirst())) {
                if (transferContent.startsWith("\u3000\u3000")) {
                    transferContent = transferContent.substring(2);
                }
                myViewHolder.tvTransferContent.setVisibility(View.VISIBLE);
                myViewHolder.tvTransferContent.setText(transferContent);
            } else {
                myViewHolder.tvTransferContent.setVisibility(View.VISIBLE);
                myViewHolder.tvTransferContent.setText("无转写结果");
            }
        } else {
            myViewHolder.tvTransferContent.setVisibility(View.VISIBLE);
            myViewHolder.tvTransferContent.setText("内容待转写");
        }

        myViewHolder.tvStartTime.setText(formatRecordStartTime(recordFile.getRecordStartTime()));
        // Concatenating with "" means a null name is shown as the text null.
        myViewHolder.tvRecordName.setText("" + recordFile.getRecordName());
    }

    private String formatDuration(long duration) {
        long d = duration / 1000;
        long m = d / 60;
        long s = d % 60;
        return String.format("%02d:%02d", m, s);
    }

    /**
     * Treats the timestamp, in milliseconds, as today when its year and day of year match the
     * current ones in the default time zone. Today's records get only HH:mm, for example 14:05.
     * Any other day, including the same calendar day of another year, gets the yyyy/MM/dd HH:mm
     * form.
     */
    private String formatRecordStartTime(long time) {
        Date date = new Date(time);
        Calendar recordCalendar = Calendar.getInstance();
        recordCalendar.setTime(date);
        Calendar todayCalendar = Calendar.getInstance();
        if (todayCalendar.get(Calendar.YEAR) == recordCalendar.get(Calendar.YEAR)) {
            if (todayCalendar.get(Calendar.DAY_OF_YEAR) == recordCalendar.get(Calendar.DAY_OF_YEAR)) {
                return DateUtils.formatDate(date, "HH:mm");
            }
        }
        return DateUtils.formatDate(date, "yyyy/MM/dd HH:mm");
    }

    /**
     * Child views are looked up once when the holder is created, so binds avoid repeated
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private TextView tvRecordName;
        private TextView tvStartTime;
        private final TextView tvTransferContent;
        private Button btnDelete;
        private final Button mBtnMoveUp;
        private SwipeItemLayout swipeItemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.lltContent);
            tvRecordName = itemView.findViewById(R.id.tvRecordName);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvTransferContent = itemView.findViewById(R.id.tvTransferContent);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            mBtnMoveUp = itemView.findViewById(R.id.btnMoveUp);
            swipeItemLayout = itemView.findViewById(R.id.swipeItemLayout);
        }
    }

    /**
     * Receives the clicked button and the row's adapter position at click time.
     */
    public interface OnViewClickListener {
        void onClick(View view, int position);
    }


    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
