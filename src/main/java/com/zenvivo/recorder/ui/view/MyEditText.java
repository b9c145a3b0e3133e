/*
 * A plain AppCompatEditText subclass with no added behaviour; its three constructors pass straight
 * to the superclass, so it can be built in code or inflated from XML.
 */
package com.zenvivo.recorder.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit box of one transcript row.
 */
public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
