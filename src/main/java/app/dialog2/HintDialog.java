/*
 * Popup that shows two coloured hint lines and a cancel button that dismisses it. initViews wires
 * the button, styles both hints through bindHintText, then installs contentView; contentView,
 * context, setContentView and dismiss come from BasePopupWindow.
 */
package app.dialog2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core2.BasePopupWindow;

import com.zenvivo.recorder.R;

public class HintDialog extends BasePopupWindow {

    public HintDialog(Context context, View rootView){
        super(context,rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hint;
    }

    @Override
    public void initViews() {
        Button cancelBtn = contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this::onCancelClick);
        bindHintText();
        setContentView(contentView);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    // The first 7 characters of each hint get one color, the rest another
    public final void bindHintText() {
        // Each hint string must hold at least seven characters, because setSpan throws when a span
        // end passes the text length.
        TextView phoneHintView = contentView.findViewById(R.id.phone_hint);
        TextView computerHintView = contentView.findViewById(R.id.computer_hint);
        int phoneBlackColor = context.getResources().getColor(R.color.color_grey_333333);
        int phoneGreyColor = context.getResources().getColor(R.color.color_grey_999999);
        // Spans index characters of the resolved string, so the split at 7 falls wherever the
        // localized text puts it.
        SpannableString span = new SpannableString(context.getResources().getString(R.string.dialog_left_top_phone));
        span.setSpan(new ForegroundColorSpan(phoneBlackColor), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(phoneGreyColor), 7, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneHintView.setText(span);

        // The same variable is reused for a new SpannableString; the first one was already handed
        // to phoneHintView, so replacing the reference leaves that text intact.
        span = new SpannableString(context.getResources().getString(R.string.dialog_right_top_phone));
        span.setSpan(new ForegroundColorSpan(phoneBlackColor), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(phoneGreyColor), 7, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        computerHintView.setText(span);
    }
    @Override
    public int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
