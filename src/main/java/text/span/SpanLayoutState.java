package text.span;

import android.text.Spannable;

/**
 * Holds a span's text and range, line metrics, and two-element location and offset pairs.
 */
public class SpanLayoutState {
    public int[] location = new int[2];
    public int[] offsets = new int[2];
    public int baseline;
    public int lineHeight;
    public Spannable text;
    public int start, end;
}
