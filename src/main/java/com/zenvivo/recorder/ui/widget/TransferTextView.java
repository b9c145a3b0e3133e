/*
 * Adds no behavior to TextView; its three constructors only forward to the parent's, so it can be
 * created from code or inflated from XML.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TransferTextView extends TextView {
    public TransferTextView(Context context) {
        super(context);
    }

    public TransferTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
