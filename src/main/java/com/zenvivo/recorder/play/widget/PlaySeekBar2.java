/*
 * Wraps a SeekBar between a current-time label and a duration label, and passes its callbacks on
 * to one outside listener. While a disabled hint is set, the bar's touch listener consumes every
 * touch and shows the hint as a toast instead of seeking. setText fills both labels from a single
 * string.
 */
package com.zenvivo.recorder.play.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import app.ui.toast.ToastFactory;

import java.io.File;

public class PlaySeekBar2 extends LinearLayout {
    public SeekBar seekBar;
    public SeekBar.OnSeekBarChangeListener changeListener;
    public TextView leftLabel, rightLabel;
    /**
     * Turned on by showDisabledHint and off by hideDisabledHint; the touch listener reads it on
     * every event.
     */
    public boolean tipEnabled = false;
    public String tipText = "";

    public PlaySeekBar2(Context context) {
        super(context);
    }

    public PlaySeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaySeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getProgress() {
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void initViews() {
        leftLabel = (TextView) findViewById(R.id.tv_current_time);
        rightLabel = (TextView) findViewById(R.id.tv_duration);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the tip is enabled, touches are consumed and the tip is shown instead.
                if (tipEnabled && !TextUtils.isEmpty(tipText)
                        && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    ToastFactory.makeShortToast(getContext(), tipText).show();
                }
                // true consumes the event, so the SeekBar never moves. A toast is made only when
                // the touch goes down, not for each move.
                return tipEnabled;
            }
        });
        // Unlike PlaySeekBar, only the SeekBar needs to exist for the callbacks to be forwarded.
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
                }
            });
        }
    }

    /**
     * Only the inner SeekBar is enabled or disabled; the layout's own enabled state is left as it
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
            // No label is moved here; the labels change only through setText.
            seekBar.setProgress(progress);
        }
    }

    /**
     * An empty or null string leaves both labels unchanged.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The string is split on the file separator, "/" on Android: for example, "01:23/05:00"
        // puts "01:23" on the left and "05:00" on the right. A string without the separator is
        // ignored, and any part after the second is dropped.
        if (text.contains(File.separator)) {
            String[] format = text.split(File.separator);
            if (leftLabel != null) {
                leftLabel.setText(format[0]);
            }
            if (rightLabel != null) {
                rightLabel.setText(format[1]);
            }
        }
    }

    // While the hint is shown, touches are refused with it (the denoised player can't seek).
    public void showDisabledHint(String text) {
        tipText = text;
        tipEnabled = true;
    }

    /**
     * The stored text is kept, so a later showDisabledHint call replaces it anyway.
     */
    public void hideDisabledHint() {
        tipEnabled = false;
    }
}
