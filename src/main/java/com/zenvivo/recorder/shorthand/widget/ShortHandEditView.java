/*
 * Shows recognised text with its newest tail in a light colour, then a second later repaints the
 * whole text in the darker active colour. setHighlightText paints the two spans and starts a
 * one-shot Timer. The timer thread only sends an empty message to the handler, and handleMessage
 * calls applySpan on the handler's thread, which cancels the timer and repaints with one span. The
 * timer field is shared by these steps, and every setHighlightText cancels a pending timer first,
 * so only the latest call triggers the repaint. setEnable switches focus and cursor on or off and
 * repaints at once.
 */
package com.zenvivo.recorder.shorthand.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.zenvivo.recorder.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class ShortHandEditView extends EditText {
    public Context context;
    public ForegroundColorSpan activeSpan;
    public ForegroundColorSpan inactiveSpan;
    public Timer timer;
    /**
     * Built in a field initializer, so the no-argument Handler binds to the Looper of the thread
     * that constructs the view. That lets a message sent from the Timer thread run applySpan on
     * the thread that may call setText.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            applySpan();
        }
    };

    public ShortHandEditView(Context context) {
        this(context,null);
    }

    public ShortHandEditView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public ShortHandEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both colours are resolved once here, and the same span objects are reused in every
     * SpannableString built later.
     */
    public final void init(Context context){
        this.context = context;
        activeSpan =new ForegroundColorSpan(this.context.getColor(com.zenvivo.recorder.R.color.color_3C3A38));
        inactiveSpan =new ForegroundColorSpan(this.context.getColor(com.zenvivo.recorder.R.color.color_BBB5AE));
        setGravity(Gravity.START);
    }

    public final void applySpan() {
        // Clears the pending timer, so a repaint from setEnable also drops a recolour that is
        // still waiting, and the field is null again once the timer has fired.
        cancelTimer();
        String mText = this.getText().toString();
        // The selection is read before setText, because setText resets it; it is restored
        // afterwards only when both ends are non-negative, since -1 means there is no selection.
        int selStart = getSelectionStart();
        int selEnd = getSelectionEnd();
        SpannableString recoSpan = new SpannableString(mText);
        recoSpan.setSpan(activeSpan,0,mText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(recoSpan);
        if (selStart >= 0 && selEnd >= 0) {
            setSelection(selStart, selEnd);
        }
    }

    public final void cancelTimer(){
        try {
            if(timer!=null) {
                timer.cancel();
                timer=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setEnable(boolean enable){
        if(!enable){
            this.setFocusableInTouchMode(false);
            this.setFocusable(false);
            this.setCursorVisible(false);
        }else{
            this.setFocusableInTouchMode(true);
            this.setFocusable(true);
            this.setCursorVisible(true);
        }
        applySpan();
    }

    /**
     * Shows allText with its newest part, highText at the end, in the inactive colour and the rest
     * in the active colour. A second later the handler recolours the whole text as active.
     */
    public void setHighlightText(String allText, String highText) {
        cancelTimer();
        if (allText == null) {
            allText = "";
        }
        // Example: allText "hello world" and highText "world" give highStart 11 - 5 = 6, so "hello
        // " is active and "world" is inactive. A null highText, or one that is not a suffix, gives
        // highStart = length, leaving an empty inactive span.
        int highStart = highText == null || !allText.endsWith(highText) ? allText.length() : allText.length() - highText.length();
        SpannableString recoSpan = new SpannableString(allText);
        recoSpan.setSpan(activeSpan, 0, highStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recoSpan.setSpan(inactiveSpan, highStart, allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(recoSpan);
        // Places the caret after the last character, so the newest text stays in view.
        setSelection(allText.length());
        // A new Timer thread is made on every call, and each call cancels the previous one first;
        // after 1000 ms it only posts message 0 and never touches the view itself.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000);
    }

}
