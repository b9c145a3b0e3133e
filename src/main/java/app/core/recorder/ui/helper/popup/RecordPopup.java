/*
 * Shows one record's file name, format and formatted length in a full-width white text popup. The
 * popup sits at the bottom of the anchor's window and closes on an outside touch.
 */
package app.core.recorder.ui.helper.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.TimeConversionUtil;

/**
 * Popup at the bottom of anchor with a record's name, format and length.
 */
public class RecordPopup extends PopupWindow {
    public final Activity activity;
    public final View anchor;
    public final TextView infoText;

    public RecordPopup(Activity activity, View anchor) {
        // The content is a bare TextView created here. The true argument makes the popup
        // focusable, so it takes focus and Back can dismiss it.
        super(new TextView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.anchor = anchor;
        infoText = (TextView) getContentView();
        // 16 dp is converted to pixels with the screen density; for example, density 2.0 gives 32
        // px on every side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        infoText.setPadding(padding, padding, padding, padding);
        infoText.setBackgroundColor(Color.WHITE);
        // A transparent background is still needed for outside touches and Back to dismiss the
        // popup. The white comes from the text view itself.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void show(TbRecordInfo recordInfo) {
        // A null record or a finishing activity is skipped, since showing a window over a
        // finishing activity can throw.
        if (recordInfo == null || activity.isFinishing()) {
            return;
        }
        infoText.setText(recordInfo.fileName + "\n" + recordInfo.format + "\n" + TimeConversionUtil.getStrFM((int) recordInfo.timeLen));
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
