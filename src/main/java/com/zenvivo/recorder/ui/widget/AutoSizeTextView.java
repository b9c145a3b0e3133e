package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.autofit.AutofitTextHelper;

/**
 * A one-line TextView that shrinks its text until it fits its width (AutofitTextHelper: no smaller
 * than 8sp unless its attributes say otherwise), and goes back to the size it was given when the
 * text fits again.
 */
public class AutoSizeTextView extends TextView {
    public AutofitTextHelper helper;

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        helper = AutofitTextHelper.attach(this, attrs, 0);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The TextView constructor sets sizes before the helper is attached.
        if (helper != null) {
            helper.setRawTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        if (helper != null) {
            helper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (helper != null) {
            helper.setMaxLines(maxLines);
        }
    }
}
