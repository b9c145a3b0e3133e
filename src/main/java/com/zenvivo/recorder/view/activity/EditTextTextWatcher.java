/*
 * TextWatcher that stores the arguments of beforeTextChanged and onTextChanged and, on
 * afterTextChanged, passes them together to a single registered listener, so the listener sees one
 * whole edit in one call. The names are shifted: beforeTextChanged's count arrives as beforeCount
 * and its after as after, while onTextChanged's count arrives as afterCount and its before as
 * before. The three callbacks run in order for each edit, so the stored fields always belong to
 * the edit being reported.
 */
package com.zenvivo.recorder.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class EditTextTextWatcher implements TextWatcher {
    private int start;
    private int beforeCount;
    private int after;
    private CharSequence beforeString;
    private CharSequence afterString;

    private int before;
    private int afterCount;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // count is how many characters from start are about to be replaced, and after is the
        // length of the text replacing them.
        this.start = start;
        this.beforeCount = count;
        this.after = after;
        this.beforeString = s;
        Log.d("Test", "beforeTextChanged() s:" + s.toString() + " start：" + start + " count:" + count + " after:" + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged's own start is not stored; the listener gets the start recorded in
        // beforeTextChanged.
        this.before = before;
        this.afterCount = count;
        this.afterString = s;
        Log.d("Test", "onTextChanged() s:" + s.toString() + " start：" + start + " count:" + count + " before:" + before);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("Test", "afterTextChanged() s:" + s.toString());
        // With no listener set, edits are only logged.
        if (mWatcherListener != null) {
            mWatcherListener.onTextChangedCallBack(beforeString, afterString, start, beforeCount, after, afterCount, before);
        }
    }

    private TextWatcherListener mWatcherListener;

    public void setTextWatcherListener(TextWatcherListener watcherListener) {
        mWatcherListener = watcherListener;
    }

    public interface TextWatcherListener {
        void onTextChangedCallBack(CharSequence beforeString, CharSequence afterString, int start, int beforeCount, int after, int afterCount, int before);
    }
}
