/*
 * A RelativeLayout wrapper around an inflated EditText and counter TextView that caps input at 200
 * characters. After inflation it finds both children, shows "0/200" and registers itself as the
 * input's text watcher. Each change then either refreshes the counter or removes the chunk just
 * typed and shows a short toast. onFinishInflate must have run before getText or setHint, since
 * both use the input field.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import app.ui.toast.ToastFactory;

public class TextArea extends RelativeLayout implements TextWatcher {
    /**
     * Character cap, also shown as the counter's denominator.
     */
    private static final int MAX_INPUT = 200;

    public EditText mInput;
    public TextView mCounter;

    public TextArea(Context context) {
        super(context);
    }

    public TextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getText() {
        return mInput.getText().toString();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mInput = findViewById(R.id.et_input);
        mCounter = findViewById(R.id.tv_counter);
        mCounter.setText("0/" + MAX_INPUT);

        mInput.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Example: with 199 characters, pasting 5 at start 10 gives length 204; head is text[0,10)
        // and tail is text[15,204), so the field returns to 199 characters with the cursor at 10.
        if (text.length() > MAX_INPUT) {
            // drop the just inserted text when the limit is exceeded
            String head = text.substring(0, start);
            String tail = text.substring(start + count);
            // setText fires onTextChanged again, and that nested call sees a length within the
            // cap, so it updates the counter.
            mInput.setText(head + tail);
            mInput.setSelection(head.length());

            ToastFactory.makeShortToast(getContext(), "你输多了").show();
        } else {
            mCounter.setText(text.length() + "/" + MAX_INPUT);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setHint(int textHint) {
        mInput.setHint(textHint);
    }
}
