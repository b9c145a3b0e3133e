/*
 * Renders a sticky note as a completed row: its text in a faded colour, a completed icon on the
 * left, and the move-up button hidden. Row taps and long presses go to the OnItemClickListener.
 * The left icon and the delete button both report to the OnViewClickListener, which tells them
 * apart by the view passed in. isForViewType answers false for every model, so this adapter never
 * claims a model through that check.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.BaseFileModel;
import com.zenvivo.recorder.entity.StickyFile;
import com.zenvivo.recorder.view.base.BaseAdapterInterface;
import com.zenvivo.recorder.view.base.OnItemClickListener;
import com.zenvivo.recorder.view.widget.SwipeItemLayout;

public class StickyCompletedAdapter implements BaseAdapterInterface {

    /**
     * Kept to resolve the text colour resource during binding.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private OnViewClickListener onViewClickListener;
    private OnItemClickListener onItemClickListener;

    public StickyCompletedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(BaseFileModel viewModel) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_sticky_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, BaseFileModel fileModel) {
        // The holder and the note are final so the click handlers created below use the objects
        // from this bind.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final StickyFile stickyFile = (StickyFile) fileModel.data;
        // Every row gets the completed icon and the black_25 colour, whatever the note's own
        // completion flag says.
        myViewHolder.mStickyContentText.setVisibility(View.VISIBLE);
        myViewHolder.mStickyContentText.setText(stickyFile.getStickyContent());
        myViewHolder.mStickyLeftImage.setImageResource(R.drawable.dialog_sticky_complete);
        myViewHolder.mStickyContentText.setTextColor(mContext.getResources().getColor(R.color.black_25));
        myViewHolder.mBtnMoveUp.setVisibility(View.GONE);

        // Handlers read holder.getAdapterPosition() when clicked, so they report the current
        // position or NO_POSITION after removal.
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
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });
        myViewHolder.mStickyLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon flips immediately from the note's current flag, before the listener
                // runs: a completed note switches to the uncompleted icon and vice versa. The note
                // object itself is not changed here.
                if (stickyFile.isCompleted()) {
                    myViewHolder.mStickyLeftImage.setImageResource(R.drawable.dialog_sticky_uncomplete);
                } else {
                    myViewHolder.mStickyLeftImage.setImageResource(R.drawable.dialog_sticky_complete);
                }
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
        myViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe layout closes only after a listener has handled the delete; with no
                // listener the row stays open.
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, holder.getAdapterPosition());
                    myViewHolder.swipeItemLayout.close();
                }
            }
        });
    }

    /**
     * Caches the row's child views once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private final TextView mStickyContentText;
        private ImageView mStickyLeftImage;
        private Button btnDelete;
        private final Button mBtnMoveUp;
        private SwipeItemLayout swipeItemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.lltContent);

            mStickyContentText = itemView.findViewById(R.id.sticky_content_text);
            mStickyLeftImage = itemView.findViewById(R.id.sticky_left_image);

            btnDelete = itemView.findViewById(R.id.btnDelete);
            mBtnMoveUp = itemView.findViewById(R.id.btnMoveUp);
            swipeItemLayout = itemView.findViewById(R.id.swipeItemLayout);
        }
    }

    /**
     * Receives the clicked view (left icon or delete button) and the row's adapter position at
     * click time.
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
