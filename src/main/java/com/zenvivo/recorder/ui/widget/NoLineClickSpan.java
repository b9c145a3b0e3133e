/*
 * Makes a span of text clickable without the default underline, draws it in the
 * color_policy_content colour, and forwards taps to an optional SpanClickListener.
 */
package com.zenvivo.recorder.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;

/**
 * @desc 去掉下划线并添加单击事件
 */
public class NoLineClickSpan extends ClickableSpan {
    private SpanClickListener mSpanClickListener;

    public NoLineClickSpan(SpanClickListener spanClickListener) {
        mSpanClickListener = spanClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(MyApplication.getAppContext().getResources().getColor(R.color.color_policy_content));
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, a tap does nothing.
        if (mSpanClickListener != null) {
            mSpanClickListener.onSpanClick();
        }
    }

    public interface SpanClickListener {
        void onSpanClick();
    }
}
