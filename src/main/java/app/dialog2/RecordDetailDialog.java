/*
 * Bottom sheet that shows one record's name, format, size, duration and word count and offers
 * share, delete, move and rename. All values are fixed at construction and written into the views
 * by bindData after findViews. Each action row reports its own layout id to the caller-supplied
 * Function1 and then closes the dialog, so the caller decides what the action does.
 */
package app.dialog2;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.RecordBean;
import com.zenvivo.recorder.util.TimeConversionUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Bottom dialog showing a record's details and its actions.
 */

public final class RecordDetailDialog extends BaseBottomDialog {

    public final RecordBean recordBean;
    /**
     * Receives the layout id of the tapped row, e.g. R.id.delete_layout for the delete row; may be
     * null, in which case taps only close the dialog.
     */
    public final Function1<Integer, Unit> actionListener;

    public final int wordCount;

    public RecordDetailDialog(RecordBean recordBean, int wordCount, Function1<? super Integer, Unit> listener) {
        super();
        this.recordBean = recordBean;
        this.wordCount = wordCount;
        // The cast drops the wildcard so invoke can be called with an Integer; a Function1 that
        // accepts any supertype of Integer accepts Integer too.
        this.actionListener = (Function1<Integer, Unit>) listener;
    }

    public TextView fileNameView;
    public TextView formatView;
    public TextView sizeView;
    public TextView durationView;
    public TextView wordCountView;
    public LinearLayout shareLayout;
    public LinearLayout deleteLayout;
    public LinearLayout moveLayout;
    public LinearLayout renameLayout;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record_detail_2;
    }

    @Override
    public void findViews(View view) {
        fileNameView = view.findViewById(R.id.record_name);
        formatView = view.findViewById(R.id.record_type);
        sizeView = view.findViewById(R.id.record_size);
        durationView = view.findViewById(R.id.record_duration);
        wordCountView = view.findViewById(R.id.record_wordCount);
        shareLayout = view.findViewById(R.id.share_layout);
        deleteLayout = view.findViewById(R.id.delete_layout);
        moveLayout = view.findViewById(R.id.move_layout);
        renameLayout = view.findViewById(R.id.rename_layout);
    }

    @Override
    public void bindData() {
        // Each view is checked because findViewById yields null when the layout lacks that id; a
        // missing row is simply left unbound.
        if (fileNameView != null) {
            // A null name or format shows "--" rather than empty text.
            fileNameView.setText(recordBean.getFileName() == null ? "--" : recordBean.getFileName());
        }
        if (formatView != null) {
            formatView.setText(recordBean.getFormat() == null ? "--" : recordBean.getFormat());
        }
        if (durationView != null) {
            durationView.setText(TimeConversionUtil.getStrFM(recordBean.getTimeLen()));
        }
        // Size and word count need resources, so both are skipped while the fragment has no
        // context.
        Context context = getContext();
        if (context != null) {
            if (sizeView != null) {
                sizeView.setText(Formatter.formatFileSize(context, recordBean.getFileSize()));
            }
            if (wordCountView != null) {
                String format = context.getResources().getString(R.string.speech_text_word);
                // The word-count string resource is used as a format pattern with wordCount as its
                // single argument.
                String formatStr = String.format(format, wordCount);
                wordCountView.setText(formatStr);
            }
        }
        if (shareLayout != null) {
            shareLayout.setOnClickListener((view) -> {
                onShareClick(this, view);
            });
        }
        if (deleteLayout != null) {
            deleteLayout.setOnClickListener((view) -> {
                onDeleteClick(this, view);
            });
        }
        if (moveLayout != null) {
            moveLayout.setOnClickListener((view) -> {
                onMoveClick(this, view);
            });
        }

        if (renameLayout != null) {
            renameLayout.setOnClickListener((view)->{
                onRenameClick(this,view);
            });
        }
    }

    /**
     * Static, with the dialog passed in; the listener is notified before dismissDialog, so it runs
     * while the dialog is still attached.
     */
    public static final void onRenameClick(RecordDetailDialog dialog, View view) {
        if (dialog.actionListener != null) {
            dialog.actionListener.invoke(R.id.rename_layout);
        }
        dialog.dismissDialog();
    }

    public static final void onShareClick(RecordDetailDialog dialog, View view) {
        if (dialog.actionListener != null) {
            dialog.actionListener.invoke(R.id.share_layout);
        }
        dialog.dismissDialog();
    }

    public static final void onDeleteClick(RecordDetailDialog dialog, View view) {
        if (dialog.actionListener != null) {
            dialog.actionListener.invoke(R.id.delete_layout);
        }
        dialog.dismissDialog();
    }

    public static final void onMoveClick(RecordDetailDialog dialog, View view) {
        if (dialog.actionListener != null) {
            dialog.actionListener.invoke(R.id.move_layout);
        }
        dialog.dismissDialog();
    }
}
