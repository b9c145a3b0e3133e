/*
 * A click on the Word row of the export choice sets the page's type to 0. It also swaps the check
 * marks and selected states, so only the Word row appears chosen.
 */
package app.core.recorder.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvivo.recorder.ui.activity.AudioDetailActivity;

/**
 * Export dialog: picks Word (type 0).
 */
public class ExportWordSelectListener implements View.OnClickListener {
    public final AudioDetailActivity activity;
    public final ImageView wordSelectImage;
    public final ImageView txtSelectImage;
    public final RelativeLayout wordLayout;
    public final RelativeLayout txtLayout;

    public ExportWordSelectListener(AudioDetailActivity activity, ImageView wordSelectImage, ImageView txtSelectImage,
            RelativeLayout wordLayout, RelativeLayout txtLayout) {
        this.activity = activity;
        this.wordSelectImage = wordSelectImage;
        this.txtSelectImage = txtSelectImage;
        this.wordLayout = wordLayout;
        this.txtLayout = txtLayout;
    }

    @Override
    public void onClick(View v) {
        // Confirm maps any type other than 1 to "type_word". Both rows' states are set explicitly,
        // so repeated taps on either row stay consistent.
        activity.type = 0;
        wordSelectImage.setVisibility(View.VISIBLE);
        txtSelectImage.setVisibility(View.INVISIBLE);
        wordLayout.setSelected(true);
        txtLayout.setSelected(false);
    }
}
