package com.zenvivo.recorder.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Marks the sentence being played: underlined, in the theme's accent colour.
 */
public class HighLightSpan extends UnderlineSpan {
    public int color;

    public HighLightSpan(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        color = a.getColor(0, 0);
        a.recycle();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Without an accent colour in the theme only the underline shows.
        if (color != 0) {
            ds.setColor(color);
        }
    }
}
