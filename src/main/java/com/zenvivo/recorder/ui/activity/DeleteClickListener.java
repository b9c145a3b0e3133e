/*
 * Handles the delete button of the mark list dialog in AudioDetailActivity. It gathers the ids and
 * positions of the checked marks, then asks for confirmation through a DeleteConfirmListener. That
 * listener does the removal and uses the views held here to reset the dialog.
 */
package com.zenvivo.recorder.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.FullScreenDialog;

import java.util.ArrayList;
import java.util.List;

public class DeleteClickListener implements View.OnClickListener {
    public DeleteClickListener(AudioDetailActivity activity, TextView titleView, TextView subtitleView, TextView deleteView,
            TextView actionView, LinearLayout markListLayout, FullScreenDialog dialog) {
        this.activity = activity;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.deleteView = deleteView;
        this.actionView = actionView;
        this.markListLayout = markListLayout;
        this.dialog = dialog;
    }

    public final AudioDetailActivity activity;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView deleteView;
    public final TextView actionView;
    public final LinearLayout markListLayout;
    public final FullScreenDialog dialog;

    @Override
    public void onClick(View v) {
        List indexes = new ArrayList();
        List markIds = new ArrayList();
        // Walks from last to first, so indexes ends up in descending order. The confirm step
        // removes by position one at a time, and this order keeps each removal from shifting the
        // positions still to come. Example: checked boxes 1 and 3 give indexes [3, 1].
        for(int i = activity.markCheckBoxes.size() - 1; i >= 0; --i) {
            if(activity.markCheckBoxes.get(i).isChecked()) {
                // Skips a checked box that has no matching entry in selectedMarks.
                if(activity.selectedMarks.size() > i) {
                    markIds.add(String.valueOf(activity.selectedMarks.get(i).getMarkId()));
                    indexes.add(Integer.valueOf(i));
                }
            }
        }
        // When nothing is checked, no confirmation dialog is shown.
        if(!markIds.isEmpty()) {
            AudioDetailActivity.showConfirmDialogFor(activity, new DeleteConfirmListener(this, indexes, markIds));
        }
    }
}
