/*
 * Receives the answer from the delete confirmation. On yes, it removes the chosen marks from
 * selectedMarks and passes their ids to updateParagraphs. Then it restores the title and subtitle,
 * hides the delete view and rebuilds the mark list in the same dialog.
 */
package com.zenvivo.recorder.ui.activity;

import android.view.View;

import com.zenvivo.recorder.R;

import java.util.List;

public class DeleteConfirmListener implements AudioDetailActivity.ConfirmCallback {
    public final DeleteClickListener owner;
    public final List indexes;
    public final List markIds;

    public DeleteConfirmListener(DeleteClickListener owner, List indexes, List markIds) {
        this.owner = owner;
        this.indexes = indexes;
        this.markIds = markIds;
    }

    @Override
    public void onResult(boolean confirmed) {
        if(confirmed) {
            int i;
            for(i = 0; i < indexes.size(); ++i) {
                // Looks up the element at each stored position and removes that object. The
                // positions are in descending order, so earlier removals do not move the later
                // targets.
                owner.activity.selectedMarks.remove(owner.activity.selectedMarks.get(((Integer)indexes.get(i)).intValue()));
            }

            AudioDetailActivity.updateParagraphs(owner.activity, markIds);
            owner.titleView.setVisibility(View.VISIBLE);
            owner.subtitleView.setVisibility(View.VISIBLE);
            owner.deleteView.setVisibility(View.GONE);
            owner.actionView.setText(R.string.debug_back);
            AudioDetailActivity.setMarkMode(owner.activity, true);
            AudioDetailActivity.bindMarkListFor(owner.activity, owner.activity.selectedMarks, owner.markListLayout, owner.dialog, owner.deleteView);
        }
    }
}
