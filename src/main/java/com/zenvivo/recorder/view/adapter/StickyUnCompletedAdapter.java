/*
 * Binds sticky-note rows for a RecyclerView as one delegate in the BaseAdapterInterface scheme.
 * onCreateViewHolder inflates item_sticky_file into a MyViewHolder, and onBindViewHolder fills it
 * from the StickyFile carried in a BaseFileModel's data. Binding also wires the click handlers.
 * They read holder.getAdapterPosition() at click time and forward to three optional listeners
 * given through the setters: row tap and long press, left icon and delete button, and move-up
 * button. The swipe actions close the SwipeItemLayout after reporting.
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

public class StickyUnCompletedAdapter implements BaseAdapterInterface {
    private LayoutInflater mInflater;
    private Context mContext;

    public StickyUnCompletedAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    private OnViewClickListener onViewClickListener;
    private OnItemClickListener onItemClickListener;

    private OnMoveUpClickListener onMoveUpClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_sticky_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, BaseFileModel model) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // model.data must hold a StickyFile; any other object makes this cast throw
        // ClassCastException.
        final StickyFile item = (StickyFile) model.data;

        myViewHolder.mStickyContentText.setText(item.getStickyContent());

        // Visibility, icon and text colour are set on every bind because holders are reused, so a
        // row must not keep what a previous item left on it.
        myViewHolder.mStickyContentText.setVisibility(View.VISIBLE);
        myViewHolder.mStickyLeftImage.setImageResource(R.drawable.dialog_sticky_uncomplete);
        myViewHolder.mStickyContentText.setTextColor(mContext.getResources().getColor(R.color.black_65));

        // Positions are read when the click happens rather than captured from the position
        // argument, so they follow moves made after binding; RecyclerView gives NO_POSITION (-1)
        // when the holder has no current position.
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
                    // The listener's result is returned, so it decides whether the long press is
                    // consumed; with no listener the press is not consumed.
                    return onItemClickListener.onLongClick(holder.getAdapterPosition());
                }
                return false;
            }
        });
        myViewHolder.mStickyLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon is flipped here, based on the item's completed flag as read at
                // click time; this handler does not change the StickyFile itself.
                if (item.isCompleted()) {
                    myViewHolder.mStickyLeftImage.setImageResource(R.drawable.dialog_sticky_uncomplete);
                } else {
                    myViewHolder.mStickyLeftImage.setImageResource(R.drawable.dialog_sticky_complete);
                }
                if (onViewClickListener != null) {
                    // The left icon and the delete button both report through this same callback,
                    // so the receiver tells them apart by the view passed in.
                    onViewClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });

        myViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, holder.getAdapterPosition());
                    // The swipe menu is closed only when a listener received the click.
                    myViewHolder.swipeItemLayout.close();
                }
            }
        });
        myViewHolder.mBtnMoveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoveUpClickListener != null) {
                    // Sends the opposite of the current flag: a row already moved up asks for
                    // false, which means cancel.
                    onMoveUpClickListener.onMoveUpOrNot(!item.isMoveUp(), holder.getAdapterPosition());
                    myViewHolder.swipeItemLayout.close();
                }
            }
        });
        // Both branches set the background and the button label, so a reused holder never shows
        // the other state's look; the label names the action the button will request.
        if (item.isMoveUp()) {
            myViewHolder.swipeItemLayout.setBackgroundResource(R.color.index_adapter_sticky_title_bg);
            myViewHolder.mBtnMoveUp.setText(R.string.index_record_adapter_cancel_moveup_text);
        } else {
            myViewHolder.swipeItemLayout.setBackgroundResource(R.color.white);
            myViewHolder.mBtnMoveUp.setText(R.string.index_record_adapter_moveup_text);
        }

    }


    @Override
    public boolean isForViewType(BaseFileModel item) {
        // Answers false for every model, so IndexAdapter.getItemViewType passes over this
        // delegate.
        return false;
    }

    /**
     * Holds the views looked up once per inflation from item_sticky_file; an id absent from the
     * layout leaves its field null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mStickyContentText;
        private ImageView mStickyLeftImage;
        private final Button mBtnMoveUp;
        private Button btnDelete;
        private View contentView;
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

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnViewClickListener {
        void onClick(View view, int position);
    }

    public interface OnMoveUpClickListener {
        void onMoveUpOrNot(boolean moveUpOrDown, int position);
    }

    public void setOnMoveUpClickListener(OnMoveUpClickListener onMoveUpClickListener) {
        this.onMoveUpClickListener = onMoveUpClickListener;
    }
}
