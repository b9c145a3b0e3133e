/*
 * Wraps a SeekBar and a progress label, both found by id after inflation, and slides the label
 * horizontally so it tracks the thumb. Progress changes from the user or from setProgress
 * recompute the label's left margin, and seek events are forwarded to one optional listener. If a
 * child is missing, methods that need it do nothing and getProgress returns 0.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivo.recorder.R;

public class PlaySeekBar extends FrameLayout {
    private SeekBar mSeekBar;
    private TextView mText;

    public PlaySeekBar(Context context) {
        super(context);
    }

    public PlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        if (mText != null)
            mText.setText(text);
    }

    private void setMarginLeftForTextView(int progress) {
        if (mSeekBar == null || mText == null)
            return;
        // The cast assumes the label's direct parent is this FrameLayout.
        FrameLayout.LayoutParams params = (LayoutParams) mText.getLayoutParams();
        int seekWidth = mSeekBar.getWidth();
        // The margin is the progress fraction of the free track width: progress 30 of max 100 on a
        // 500px bar with a 100px label gives 0.3 × 400 = 120px. Before layout both widths are 0,
        // so the margin is 0.
        params.leftMargin = (int) (progress / (float) (mSeekBar.getMax()) * (seekWidth - mText.getWidth()));
        mText.setLayoutParams(params);
    }

    public void setProgress(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
            setMarginLeftForTextView(progress);
        }
    }

    public int getProgress() {
        return mSeekBar != null ? mSeekBar.getProgress() : 0;
    }

    public void setMax(int max) {
        if (mSeekBar != null) {
            mSeekBar.setMax(max);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mSeekBar != null) {
            mSeekBar.setEnabled(enabled);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initSeekBar();
    }

    public void initSeekBar() {
        mSeekBar = findViewById(R.id.sb_seek_bar);
        mText = findViewById(R.id.tv_progress);
        if (mSeekBar == null || mText == null)
            return;
        // The inner listener always repositions the label first, then forwards to the external
        // listener if one is set, so setting that listener later needs no re-registration.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setMarginLeftForTextView(progress);
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStartTrackingTouch(seekBar);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }
}
