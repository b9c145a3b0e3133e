/*
 * Colors the first occurrence of a substring in a text with a foreground color span and keeps the
 * result for fillColor. fillColor returns null when either string is empty or the substring is
 * absent.
 */
package com.zenvivo.recorder.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import org.jetbrains.annotations.NotNull;

public final class StringHighLightUtil {

    private final Context mContext;

    private final String wholeStr;

    private final String highLightStr;

    private final int color;

    private SpannableStringBuilder spBuilder;

    public StringHighLightUtil(@NotNull Context mContext,@NotNull String wholeStr,
                               @NotNull String highLightStr, int color) {
        this.mContext = mContext;
        this.wholeStr = wholeStr;
        this.highLightStr = highLightStr;
        this.color = color;

        if (!TextUtils.isEmpty(wholeStr) && !TextUtils.isEmpty(highLightStr)) {
            if (wholeStr.contains(highLightStr)) {
                // Only the first match is colored. E.g. "abcabc" with "bc" colors indices 1 to 3,
                // exclusive of the end.
                int start = wholeStr.indexOf(highLightStr);
                int end = start + highLightStr.length();

                spBuilder = new SpannableStringBuilder(wholeStr);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                if (spBuilder != null) {
                    spBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

    }

    public final SpannableStringBuilder fillColor() {
        return spBuilder;
    }
}
