/*
 * Shows AudioInfo items as the platform's multiple-choice rows, each with the name and formatted
 * size. The selection list belongs to the caller, and the adapter only reads it. When the caller
 * changes the list, a row shows its new check state only after the adapter is notified, since
 * tapping a row does not redraw anything.
 */
package com.zenvivo.recorder.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.entity.AudioInfo;
import com.zenvivo.recorder.util.FileUtils;

import java.util.List;

/**
 * Rows of audio files, each checked while its position is in selectedPositions. It never changes
 * the selection itself; a tap is reported to OnItemCheckListener.
 */
public class AudioFileAdapter extends RecyclerView.Adapter<AudioFileAdapter.ViewHolder> {

    public interface OnItemCheckListener {
        void toggleSelection(int position);
    }

    public List<AudioInfo> audioList;
    /**
     * The caller's list is kept as given, not copied, so the caller's later adds and removes show
     * on the next bind.
     */
    public final List<Integer> selectedPositions;
    public final OnItemCheckListener listener;

    public AudioFileAdapter(List<AudioInfo> audioList, List<Integer> selectedPositions, OnItemCheckListener listener) {
        this.audioList = audioList;
        this.selectedPositions = selectedPositions;
        this.listener = listener;
    }

    /**
     * Only the rows are replaced. Positions in selectedPositions are kept and now refer to rows of
     * the new list at those indexes.
     */
    public void setAudioList(List<AudioInfo> audioList) {
        this.audioList = audioList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AudioInfo audioInfo = audioList.get(position);
        holder.textView.setText(audioInfo.name + "  " + FileUtils.formatFileSize(audioInfo.size));
        holder.textView.setChecked(selectedPositions.contains(Integer.valueOf(position)));
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, not when it was bound, so a row that
            // moved since binding reports its current index. NO_POSITION, as for a row being
            // removed or just after a data reset, sends nothing.
            int adapterPosition = holder.getAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.toggleSelection(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return audioList == null ? 0 : audioList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // In simple_list_item_multiple_choice, text1 is a CheckedTextView, which is what lets
            // setChecked drive the check mark.
            textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
