package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recorder.entity.TbRecordInfo;

import app.model.state.TaskState;

/**
 * The transcription status chip of a record row. The adapters tag it with the recordLID as text
 * so a late poll result can tell whether the view still shows that record.
 */
public class NtcpView extends TextView {

    public NtcpView(Context context) {
        this(context, null);
    }

    public NtcpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the record's state. A finished record hides the chip and puts its text into
     * contentView; while transcribing, contentView (when given) shows the progress.
     */
    public void showStatus(TbRecordInfo info, TextView contentView) {
        if (info.fileStatus == TaskState.finish.ordinal()) {
            setVisibility(View.GONE);
            if (contentView != null) {
                if (TextUtils.isEmpty(info.textContent)) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setText(info.textContent);
                    contentView.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        setVisibility(View.VISIBLE);
        if (info.fileStatus == TaskState.dictation.ordinal()) {
            setText("转写中");
            if (contentView != null) {
                contentView.setText("已转写 " + info.progress + "%");
                contentView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (info.fileStatus == TaskState.wait.ordinal()) {
            setText("排队中");
        } else if (info.fileStatus == TaskState.fail.ordinal()) {
            setText("转写失败");
        } else {
            setText("转文字");
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void refresh(TbRecordInfo info, TextView contentView) {
        showStatus(info, contentView);
    }
}
