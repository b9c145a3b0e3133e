/*
 * A clickable span for one sentence in a row's editable text, holding its character range, index,
 * start time and text. A click stores that range, index and text as the page's current selection.
 * Outside page mode 1003, it then moves playback, the wave and the highlight to the start time.
 */
package app.core.recorder.ui.activity;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.view.MyEditText;

/**
 * One sentence of a row. Outside edit mode a tap moves playback to the sentence's start time;
 * in edit mode it only marks the sentence as selected.
 */
public class SentenceClickSpan extends ClickableSpan {
    public final AudioDetailActivity activity;
    public final int start;
    public final int end;
    public final int index;
    /**
     * Start time of the sentence in ms.
     */
    public final int startTime;
    public final MyEditText edit;
    public final AudioTextBean.AsrResultBean bean;
    public final String text;
    public final SpannableStringBuilder builder;
    public final MyEditText target;

    public SentenceClickSpan(AudioDetailActivity activity, int start, int end, int index, int startTime, MyEditText edit,
            AudioTextBean.AsrResultBean bean, String text, SpannableStringBuilder builder, MyEditText target) {
        this.activity = activity;
        this.start = start;
        this.end = end;
        this.index = index;
        this.startTime = startTime;
        this.edit = edit;
        this.bean = bean;
        this.text = text;
        this.builder = builder;
        this.target = target;
    }

    @Override
    public void onClick(View widget) {
        // The selection is stored before the mode check, so mode 1003 still knows which sentence
        // was tapped.
        activity.selStart = start;
        activity.selEnd = end;
        activity.selIndex = index;
        activity.currentSentence = text;
        if (activity.pageMode == 1003) {
            return;
        }
        // These are the same steps as a mark tap: save the position, seek the player if one
        // exists, then move the wave and highlight. For example, a startTime of 12500 seeks to
        // 12.5 s.
        activity.savedPosition = startTime;
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(startTime);
        }
        activity.setWaveProgress(startTime);
        activity.highlightPosition(startTime);
    }

    /**
     * Not calling super skips ClickableSpan's default link colour and underline, so the sentence
     * keeps the surrounding text's look.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
