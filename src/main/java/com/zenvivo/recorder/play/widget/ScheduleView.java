/*
 * Shows a progress bar and a status line for a waiting task. setShowType picks which child views
 * are visible from a string of flag characters, and updateProgress pushes the percentage and the
 * time text. Both methods end by rebuilding the status line from the current type and time text,
 * so the order of their calls doesn't matter.
 */
package com.zenvivo.recorder.play.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivo.recorder.R;

/**
 * 过程动画展示类
 */
public class ScheduleView extends LinearLayout {

    public ProgressBar progressBar;
    public TextView statusText;
    public LinearLayout extraLayout;
    /**
     * One character per flag: position 0 is the progress bar, position 1 the status text, and
     * position 2 the extra layout under "110".
     */
    public String showType = "110";
    /**
     * Kept between updates; used only when the type is "110".
     */
    public String timeText = "00:00";
    public LinearLayout contentLayout;
    public TextView hintText;

    public ScheduleView(Context context) {
        super(context);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any type other than "110" or "111" leaves the status text as it was.
     */
    public final void updateStatusText() {

        if (statusText != null) {
            if ("110".equals(showType)) {
                // The resource is a format string with the time inserted, and the result is parsed
                // as HTML so its markup shows as styling.
                String string = getContext().getText(R.string.common_wait_punctuation_state_and_time).toString();
                statusText.setText(Html.fromHtml(String.format(string, timeText)));
            } else if ("111".equals(showType)) {
                statusText.setText(getContext().getText(R.string.common_wait_punctuation_state_for_streaming));
            }
        }
    }

    // Each character of showType switches one view: '1' shows it, anything else hides it.
    public final void setFlagVisibility(View v, int index) {
        // showType must have more characters than index, or charAt throws.
        if (v != null) {
            v.setVisibility(showType.charAt(index) == '1' ? VISIBLE : GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(R.id.pb_process);
        statusText = (TextView) findViewById(R.id.pb_status);
        extraLayout = (LinearLayout) findViewById(R.id.ll_layout);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        hintText = (TextView) findViewById(R.id.tv_hinttext);
    }

    public void setShowType(String showType) {
        this.showType = showType;
        // Under "110" the bar and status are shown and the extra layout is hidden; under "111" the
        // extra layout follows flag 1 and is shown.
        setFlagVisibility(progressBar, 0);
        setFlagVisibility(statusText, 1);
        if ("110".equals(this.showType)) {
            setFlagVisibility(extraLayout, 2);
        } else if ("111".equals(this.showType)) {
            setFlagVisibility(extraLayout, 1);
        }
        updateStatusText();
    }

    // The transfer's percentage on the bar, and its time text ("00:00" form) in the status line.
    public void updateProgress(int progress, String time) {
        if (progressBar != null) progressBar.setProgress(progress);
        // A null or empty time keeps the previous time text, but the status line is still rebuilt.
        if (time != null && !time.isEmpty()) timeText = time;
        updateStatusText();
    }
}
