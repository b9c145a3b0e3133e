/*
 * A click on the TXT row of the export choice sets the page's type to 1. It also swaps the check
 * marks and selected states of both rows, so only the TXT row looks chosen.
 */
package app.core.recorder.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Export dialog: picks TXT (type 1).
 */
public class ExportTxtSelectListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final ImageView wordSelectImage;
    public final ImageView txtSelectImage;
    public final RelativeLayout wordLayout;
    public final RelativeLayout txtLayout;

    public ExportTxtSelectListener(AudioDetailActivity activity, ImageView wordSelectImage, ImageView txtSelectImage,
            RelativeLayout wordLayout, RelativeLayout txtLayout) {
        this.activity = activity;
        this.wordSelectImage = wordSelectImage;
        this.txtSelectImage = txtSelectImage;
        this.wordLayout = wordLayout;
        this.txtLayout = txtLayout;
    }

    @Override
    public void onClick(View v) {
        // The confirm step reads this field and maps 1 to "type_txt". Every other value becomes
        // "type_word" there.
        activity.type = 1;
        wordSelectImage.setVisibility(View.INVISIBLE);
        txtSelectImage.setVisibility(View.VISIBLE);
        wordLayout.setSelected(false);
        txtLayout.setSelected(true);
    }
}
