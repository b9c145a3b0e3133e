/*
 * Shows a bottom popup with four export options for one record. show must store the record before
 * a tap, because every option reports through the same onClick. The listener gets the tapped view,
 * that record and the dialog, so it can compare the view with the getters and dismiss the dialog
 * itself.
 */
package app.recorder.core.ui.view.dialog;

import android.content.Context;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseBottomPop;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.DisplayUtil;

/**
 * The player page's text export choices: Word, TXT, copy, share. A tap goes to the listener with
 * the view tapped, which the listener tells apart through the getters.
 */
public class ExportTextDialog extends BaseBottomPop implements View.OnClickListener {

    public interface OnExportItemClickListener {
        void onExportItemClick(View view, TbRecordInfo record, ExportTextDialog dialog);
    }

    public View wordOption, txtOption, copyOption, shareOption;
    public TbRecordInfo record;
    public OnExportItemClickListener listener;

    public ExportTextDialog(Context context, View parent) {
        super(context, parent);
    }

    @Override
    protected void initView() {
        wordOption = mContentView.findViewById(R.id.tv_export_word);
        txtOption = mContentView.findViewById(R.id.tv_export_txt);
        copyOption = mContentView.findViewById(R.id.tv_export_copy);
        shareOption = mContentView.findViewById(R.id.tv_export_share);
        // The dialog is the click handler of all four options, so onClick alone cannot tell which
        // option was tapped.
        for (View v : new View[]{wordOption, txtOption, copyOption, shareOption}) v.setOnClickListener(this);
        setContentView(mContentView);
    }

    @Override
    protected int getViewHeight() {
        // Four rows of 48dp, 192dp in total, converted to pixels for the screen's density.
        return DisplayUtil.dip2px(mContext, 4 * 48);
    }

    @Override
    protected int getViewId() {
        return R.layout.dialog_export_text;
    }

    public void setOnExportItemClickListener(OnExportItemClickListener listener) {
        this.listener = listener;
    }

    public void show(TbRecordInfo record) {
        this.record = record;
        showPop();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing. record is whatever the last show call stored,
        // or null if show was never called.
        if (listener != null) listener.onExportItemClick(v, record, this);
    }

    public View getWordOption() {
        return wordOption;
    }

    public View getTxtOption() {
        return txtOption;
    }

    public View getCopyOption() {
        return copyOption;
    }

    public View getShareOption() {
        return shareOption;
    }
}
