/*
 * Shows a plain list of category names and forwards each row tap, with the holder's current
 * adapter position, to the base adapter's item listener.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.view.base.BaseAdapter;

public class FileTypeAdapter extends BaseAdapter<String> {

    public FileTypeAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_file_type, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvType.setText(getItem(position));
        // The position is read from the holder at tap time, so it stays correct if rows moved
        // after binding; with no listener set, taps are ignored.
        myViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvType;
        private View contentView;

        /**
         * The whole inflated row serves as the click target, and the name view is looked up inside
         * it.
         */
        public MyViewHolder(View view) {
            super(view);
            contentView = view;
            tvType = (TextView) itemView.findViewById(R.id.tvType);
        }
    }

}
