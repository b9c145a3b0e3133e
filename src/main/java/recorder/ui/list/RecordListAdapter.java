/*
 * Binds TbRecordInfo rows into a recycler list built from the caller's item layout. bindDataItem
 * fills in name, time and duration, chooses the selection look from selectedPositions, hideActions
 * and onlyShowFinished, and picks the index number or the beat animation from the cached status
 * code. It then hands the status view to updateItemStatus for polling and routes each tap through
 * a notify method to the RecordItemListener. Views are reached through RecordViewHolder's static
 * getters.
 */
package recorder.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.NtcpView;
import com.zenvivo.recorder.ui.widget.RecordBeatView;
import com.zenvivo.recorder.util.HxUtils;

public class RecordListAdapter extends BaseRecordAdapter<RecordListAdapter.RecordViewHolder> {
    /**
     * When true and no selection is active, the status view shows only for records whose
     * fileStatus is 2.
     */
    public boolean onlyShowFinished;
    public boolean hideActions;

    public RecordListAdapter(Context context, int itemLayoutId) {
        // Inflation and colour lookups all go through this context.
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }
    public Context context;
    public int itemLayoutId;

    @SuppressLint("SetTextI18n")
    @Override
    public void bindDataItem(RecordViewHolder holder, final int position) {
        // Every listener set below captures this position and recordInfo; they stay correct only
        // until the row is rebound, which replaces them.
        TbRecordInfo recordInfo = recordList.get(position);
        RecordViewHolder.getNameView(holder).setText(recordInfo.fileName);

        long createTime = recordInfo.createTime;
        RecordViewHolder.getTimeView(holder).setText(HxUtils.Companion.formatTime(createTime));
        RecordViewHolder.getDurationView(holder).setText(HxUtils.Companion.formatDuration(recordInfo.timeLen));
        RecordViewHolder.getActionIcon(holder).setOnClickListener(view -> notifySelectClick(recordInfo, position, view));

        // Hidden actions use INVISIBLE rather than GONE, so the icon keeps its space and the row
        // layout does not shift.
        if (hideActions) {
            RecordViewHolder.getActionIcon(holder).setVisibility(View.INVISIBLE);
        } else {
            RecordViewHolder.getActionIcon(holder).setVisibility(View.VISIBLE);
            // An empty selection list means normal mode; any selected entry switches rows into
            // checkable mode.
            if (selectedPositions.size() == 0) {
                RecordViewHolder.getActionIcon(holder).setImageResource(R.drawable.record_item_check_default);
                RecordViewHolder.getRootLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.color_white_ffffff));
                if (onlyShowFinished) {
                    if (recordInfo.fileStatus != 2) {
                        RecordViewHolder.getStatusView(holder).setVisibility(View.GONE);
                    } else {
                        RecordViewHolder.getStatusView(holder).setVisibility(View.VISIBLE);
                    }
                } else {
                    RecordViewHolder.getStatusView(holder).setVisibility(View.VISIBLE);
                }
            } else {
                // contains compares by Integer value, so position is autoboxed; with selection [2,
                // 5], rows 2 and 5 get the checked icon and highlight, and the others get the
                // empty-check icon.
                if (selectedPositions.contains(position)) {
                    RecordViewHolder.getActionIcon(holder).setImageResource(R.drawable.record_item_checked_icon);
                    RecordViewHolder.getRootLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.color_main_toolbar_038fff));
                } else {
                    RecordViewHolder.getActionIcon(holder).setImageResource(R.drawable.record_item_check_full);
                    RecordViewHolder.getRootLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.color_white_ffffff));
                }
                // Status is hidden in selection mode whether or not this row is selected.
                RecordViewHolder.getStatusView(holder).setVisibility(View.GONE);
            }
        }

        // Read from RecordCache on each bind, so a code change shows only after the row is
        // rebound.
        int statusCode = getFileStatusCode(recordInfo.fileId);
        if (statusCode == 1) {
            // One-based index: position 0 shows "1" and position 9 shows "10".
            RecordViewHolder.getIndexView(holder).setText((position + 1) + "");
            RecordViewHolder.getIndexView(holder).setVisibility(View.VISIBLE);
            RecordViewHolder.getBeatView(holder).setVisibility(View.GONE);
            RecordViewHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.color_black_333333));
        } else {
            // Codes other than 2 and 3 show the beat view without starting or pausing it, leaving
            // whatever state the recycled view had.
            if (statusCode == 2) {
                RecordViewHolder.getBeatView(holder).startBeat();
            } else if (statusCode == 3) {
                RecordViewHolder.getBeatView(holder).pauseBeat();
            }

            RecordViewHolder.getIndexView(holder).setVisibility(View.GONE);
            RecordViewHolder.getBeatView(holder).setVisibility(View.VISIBLE);
            RecordViewHolder.getNameView(holder).setTextColor(context.getResources().getColor(R.color.color_main_fb8a18));
        }

        // No countdown view is passed from this row, so null goes in; this call may replace the
        // adapter's shared polling timer.
        updateItemStatus(recordInfo, RecordViewHolder.getStatusView(holder), null);
        RecordViewHolder.getStatusView(holder).setOnClickListener(view -> {
            notifyButtonClick(recordInfo, position, view);
        });
        holder.itemView.setOnClickListener(view -> {
            notifyItemClick(holder, recordInfo, position, view);
        });

        // 更多List
        RecordViewHolder.getMoreView(holder).setOnClickListener(view -> {
            notifyMoreClick(recordInfo, position, view);
        });
    }

    @Override
    public RecordViewHolder createDataItem(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
    }

    private void notifyItemClick(RecordViewHolder holder, TbRecordInfo recordInfo, final int position, View view) {
        if (null != listener) {
            // Reports the row's itemView, which is also the clicked view here, since the listener
            // is set on itemView.
            listener.onItemClick(holder.itemView, recordInfo, position);
        }
    }

    private void notifyButtonClick(TbRecordInfo recordInfo, final int position, View view) {
        if (null != listener) {
            listener.onItemButtonClick(view, recordInfo, position);
        }
    }

    private void notifySelectClick(TbRecordInfo recordInfo, final int position, View view) {
        if (null != listener) {
            listener.onItemSelectClick(view, recordInfo, position);
        }
    }

    private void notifyMoreClick(TbRecordInfo info, final int position, View view) {
        if (null != listener) {
            // This adapter always passes type 1.
            listener.onItemMoreClick(info, position, 1);
        }
    }

    /** The task lists' rows: no select or action icon. */
    public void setTransferMode(boolean transferMode) {
        // Takes effect on the next bind, since no notify call is made here.
        this.hideActions = transferMode;
    }

    public void setOnlyShowFinished(boolean onlyShowFinished) {
        this.onlyShowFinished = onlyShowFinished;
    }

    @Override
    public int getDataCount() {
        // recordList starts null, so setRecordList must run before the list is counted.
        return recordList.size();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView indexView;
        public TextView nameView;
        public TextView timeView;
        public TextView durationView;

        public RecordBeatView beatView;
        public ImageView actionIcon;
        public NtcpView statusView;
        public TextView moreView;

        /**
         * Every row view is looked up once here, so binding makes no findViewById calls.
         */
        public RecordViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.record_item_rootlayout);
            indexView = itemView.findViewById(R.id.record_item_indexview);
            nameView = itemView.findViewById(R.id.record_item_nameview);
            timeView = itemView.findViewById(R.id.record_item_timeview);
            durationView = itemView.findViewById(R.id.record_item_duration);

            beatView = itemView.findViewById(R.id.record_item_beat);
            actionIcon = itemView.findViewById(R.id.record_item_actionicon);
            statusView = itemView.findViewById(R.id.record_item_statusview);
            moreView = itemView.findViewById(R.id.record_item_more);
        }

        /**
         * The static getters just return the matching field; any of them is null if the item
         * layout lacks that id.
         */
        public static TextView getNameView(RecordViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getTimeView(RecordViewHolder holder) {
            return holder.timeView;
        }

        public static TextView getDurationView(RecordViewHolder holder) {
            return holder.durationView;
        }

        public static ImageView getActionIcon(RecordViewHolder holder) {
            return holder.actionIcon;
        }

        public static NtcpView getStatusView(RecordViewHolder holder) {
            return holder.statusView;
        }

        public static android.widget.RelativeLayout getRootLayout(RecordViewHolder holder) {
            return holder.rootLayout;
        }

        public static TextView getIndexView(RecordViewHolder holder) {
            return holder.indexView;
        }

        public static RecordBeatView getBeatView(RecordViewHolder holder) {
            return holder.beatView;
        }

        // 更多List
        public static TextView getMoreView(RecordViewHolder holder) {
            return holder.moreView;
        }
    }
}
