/*
 * A LinearLayout banner with an icon, title, action text and close button, whose fields are filled
 * from its inflated children in onFinishInflate. A tap on the close button hides the whole banner,
 * and a tap on the action text goes to the registered RemindClickListener, if one is set. The show
 * methods and setRemindText only replace the title text, for uploading, failure, success or a
 * count of pending records. Every method that touches a child needs inflation to have finished
 * first.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;

public class TopRemindView extends LinearLayout implements View.OnClickListener {
    public ImageView mIcon;
    public ImageView mClose;
    public TextView mTitle;
    public TextView mAction;

    public RemindClickListener clickViewListener;

    public TopRemindView(Context context) {
        super(context);
    }

    public TopRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initViews() {
        mIcon = findViewById(R.id.ic_refresh);
        mTitle = findViewById(R.id.tv_title);
        mAction = findViewById(R.id.tv_sync);
        mClose = findViewById(R.id.iv_close);
        // The banner itself is also a click target, but onClick matches neither child for it, so a
        // tap on its background is consumed and does nothing.
        this.setOnClickListener(this);
        mAction.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            this.setVisibility(View.GONE);
        } else if (v == mAction) {
            if (clickViewListener != null) {
                clickViewListener.onRemindClick();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setClickViewListener(RemindClickListener clickViewListener) {
        this.clickViewListener = clickViewListener;
    }

    /**
     * Shows or hides the action that leads to the upload list; returns this for chaining.
     */
    public TopRemindView isShowLookOver(boolean show) {
        mAction.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public void showLoading() {
        mTitle.setText(R.string.text_audio_uploading);
    }

    public void showLoadFail() {
        mTitle.setText(R.string.text_upload_fail);
    }

    public void showLoadSuccess() {
        mTitle.setText(R.string.text_audio_uploaded);
    }

    /**
     * count is the number of records not uploaded yet.
     */
    public void showFileUnload(int count) {
        // The count is placed before the resource text with one space, so a count of 3 gives "3 "
        // followed by that text.
        mTitle.setText(count + " " + getResources().getString(R.string.text_file_not_upload));
    }

    public void setRemindText(String text) {
        mTitle.setText(text);
    }

    public interface RemindClickListener {
        void onRemindClick();
    }
}
