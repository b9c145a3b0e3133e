/*
 * Wraps a SeekBar and a time label inside a frame. The label is moved sideways so that it follows
 * the thumb. Every seek bar callback is passed on to one outside listener, and a dragging flag is
 * kept for whether the user is moving the thumb.
 */
package com.zenvivo.recorder.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivo.recorder.R;

public class PlaySeekBar extends FrameLayout {

    public SeekBar seekBar;
    public SeekBar.OnSeekBarChangeListener changeListener;
    public TextView timeLabel;
    /**
     * Set by the first move touch and cleared when tracking stops, so it reads true only during an
     * actual drag.
     */
    public boolean dragging = false;

    public PlaySeekBar(Context context) {
        super(context);
    }

    public PlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getProgress() {
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    // Moves the label so that it follows the seek bar thumb.
    private void setMarginLeftForTextView(int progress) {
        if (seekBar == null || timeLabel == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (LayoutParams) timeLabel.getLayoutParams();
        int seekBarWidth = seekBar.getWidth();
        // The label is kept within the bar's width; for example, max 100, progress 50, bar 600 px
        // and label 100 px give a margin of 250.
        int marginLeft = (int) (((float) progress) / seekBar.getMax() * (seekBarWidth - timeLabel.getWidth()));
        lp.leftMargin = marginLeft;
        timeLabel.setLayoutParams(lp);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void initViews() {
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        timeLabel = (TextView) findViewById(R.id.seek_bar_label);
        // Returning false lets the SeekBar still handle the touch; the listener only watches for
        // moves.
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    dragging = true;
                }
                return false;
            }
        });
        // The change listener is attached only when both child views were found.
        if (seekBar != null && timeLabel != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label is moved before the outside listener is called, so the listener
                    // sees it already in place.
                    setMarginLeftForTextView(progress);
                    if (changeListener != null) {
                        changeListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (changeListener != null) {
                        changeListener.onStartTrackingTouch(seekBar);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (changeListener != null) {
                        changeListener.onStopTrackingTouch(seekBar);
                    }
                    dragging = false;
                }
            });
        }
    }

    /**
     * Only the inner SeekBar is enabled or disabled; this frame's own enabled state is left as it
     * was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    public void setMax(int max) {
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        this.changeListener = l;
    }

    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
            // The label is moved here as well, since the SeekBar reports no change when the
            // progress is set to its current value.
            setMarginLeftForTextView(progress);
        }
    }


    public void setText(String text) {
        if (timeLabel != null) {
            timeLabel.setText(text);
        }
    }

}
