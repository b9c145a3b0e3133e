/*
 * A click on the marks dialog's share button turns the page's selectedMarks into plain text, one
 * line per mark. It hands that text to an ACTION_SEND chooser titled with the share button's own
 * label.
 */
package app.core.recorder.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.FullScreenDialog;

import com.zenvivo.recorder.bean.MarkEntity;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.TimeConversionUtil;

/**
 * Marks dialog, "share": sends every mark as a "time text" line to another app.
 */
public class ShareMarkClickListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final TextView deleteText;
    public final TextView cancelText;
    public final TextView shareMarkText;
    public final TextView pickText;
    public final LinearLayout markLayout;
    public final FullScreenDialog dialog;

    public ShareMarkClickListener(AudioDetailActivity activity, TextView deleteText, TextView cancelText, TextView shareMarkText,
            TextView pickText, LinearLayout markLayout, FullScreenDialog dialog) {
        this.activity = activity;
        this.deleteText = deleteText;
        this.cancelText = cancelText;
        this.shareMarkText = shareMarkText;
        this.pickText = pickText;
        this.markLayout = markLayout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty selection does nothing and keeps the dialog open.
        if (activity.selectedMarks.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (MarkEntity mark : activity.selectedMarks) {
            // Time stamps are in ms and integer-divided by 1000 before formatting, so 65900 passes
            // 65. Each line is the time, a space, the mark text and a newline.
            sb.append(TimeConversionUtil.getStrSFM(mark.getTimeStamp() / 1000)).append(' ').append(mark.getText()).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // The dialog is dismissed before the chooser activity starts.
        dialog.dismiss();
        activity.startActivity(Intent.createChooser(intent, shareMarkText.getText()));
    }
}
