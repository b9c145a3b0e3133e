/*
 * A TextView that selects its whole text on demand and highlights it with one reused background
 * span. It also shows a SelectionPopupWindow with two drag handles and an action menu.
 * startSelection snapshots the text, sets the range from the Layout, then positions the popup and
 * highlights through updateSelection. Handle drags move the start or end offset through Layout hit
 * tests, and a pre-draw listener re-runs updateSelection while the popup is showing so it follows
 * the text. Any dismissal path ends in onDismiss, which clears the highlight and notifies the
 * SelectionListener. Start-handle state lives in location and lineHeight, end-handle state in
 * offsets and baseline.
 */
package com.zenvivo.recorder.play.widget.select_text;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import text.span.CachedDrawableSpan;
import app.core.module.play.widget.select.SelectionPopupWindow;
import text.span.SpanLayoutState;

public class SelectableTextView extends TextView implements SelectionPopupWindow.PopupListener,
        OperationView.OperationClickListener, PopupWindow.OnDismissListener {

    public interface SelectionListener {
        void onSelectionDismissed();

        void onSelectionReady();

        void onOperationSelected(String text, int index);
    }

    public final String tag = SelectableTextView.class.getSimpleName();
    public Context context;

    /**
     * Null means no selection; every drag, highlight and popup method checks it first. start and
     * end are character offsets, location and offsets hold each handle's layout x and line bottom,
     * lineHeight holds the top of the start line and baseline holds the top of the end line.
     */
    public SpanLayoutState selection;
    // 用于选中高亮
    public BackgroundColorSpan highlightSpan;
    // draw listener
    public PreDrawListener preDrawListener;
    /**
     * Snapshot taken in startSelection that selection.text is cut from; highlighting works on the
     * live text from getSpannableText instead.
     */
    public Spannable text;
    public SelectionPopupWindow popupWindow;

    /**
     * Last touch point of a handle drag; MOVE deltas are measured from it.
     */
    public int downX;
    public int downY;

    public SelectableTextView(Context context) {
        super(context);
        // One span instance is kept so applyHighlight can remove it and re-add it, leaving at most
        // one highlight in the text.
        this.highlightSpan = new BackgroundColorSpan(0xffd1e4ff);
        init(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.highlightSpan = new BackgroundColorSpan(0xffd1e4ff);
        init(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.highlightSpan = new BackgroundColorSpan(0xffd1e4ff);
        init(context);
    }

    public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            if (popupWindow != null && popupWindow.isShowing()) {
                refreshSelectionFromView(SelectableTextView.this);
            }
            return true;
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here runs onDismiss, so the highlight is cleared and the listener is told
        // before the view leaves the window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (preDrawListener != null) {
            // The field is nulled so a later startSelection registers a fresh listener on the new
            // tree observer.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
    }

    public SelectionListener listener;

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public final void init(Context context) {
        this.context = context;
        // Platform text selection is turned off so it does not compete with this view's own
        // handles and menu.
        setTextIsSelectable(false);
    }

    public void startSelection() {
        // Guarded so repeated calls register the listener once.
        if (preDrawListener == null) {
            preDrawListener = new PreDrawListener();
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        this.text = new SpannableString(getSpannableText());
        initSelectionRange();
        updateSelection();
        // The menu is shown on a posted runnable so it runs after the current layout pass. If the
        // text was empty, no popup exists on a first call, so neither the menu nor
        // onSelectionReady happens.
        post(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null) {
                    popupWindow.showMenu();
                    if (listener != null) {
                        listener.onSelectionReady();
                    }
                }
            }
        });
    }

    public void clearSelection() {
        selection = null;
        // With selection null, applyHighlight removes the span and turns off every drawable
        // background.
        applyHighlight(getSpannableText());
    }

    public final void initSelectionRange() {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        selection = new SpanLayoutState();
        selection.start = 0;
        selection.end = text.length();
        selection.text = text;
        final Layout layout = getLayout();
        if (layout != null) {
            // The start x uses the primary horizontal and the end x uses the secondary horizontal,
            // which differ only where text direction changes at that offset.
            selection.location[0] = (int) layout.getPrimaryHorizontal(selection.start);
            int startLine = layout.getLineForOffset(selection.start);
            // 文本开始的那一行的底部
            selection.location[1] = layout.getLineBottom(startLine);
            selection.lineHeight = layout.getLineTop(startLine);
            int endLine = layout.getLineForOffset(selection.end);
            selection.offsets[0] = (int) layout.getSecondaryHorizontal(selection.end);
            // 文本结束的那一行的底部
            selection.offsets[1] = layout.getLineBottom(endLine);
            selection.baseline = layout.getLineTop(endLine);
        }
    }

    public final void showPopup() {
        // Window coordinates of the view; layout positions plus padding are added to them to get
        // each handle point in the window.
        int[] loc = getLocation();
        if (popupWindow == null) {
            // Created once and reused; this view is the anchor and receives the handle and cancel
            // callbacks.
            popupWindow = new SelectionPopupWindow(getContext());
            popupWindow.setAnchor(this);
            popupWindow.setListener(this);
        }
        popupWindow.setOnDismissListener(this);

        // 选中文字的起始点
        Point start = new Point(loc[0] + selection.location[0] + this.getPaddingLeft(),
                loc[1] + selection.location[1] + this.getPaddingTop());
        // 选中文字的结束点
        Point end = new Point(loc[0] + selection.offsets[0] + this.getPaddingLeft(),
                loc[1] + selection.offsets[1] + this.getPaddingTop());

        Rect visibleBounds = new Rect();
        this.getGlobalVisibleRect(visibleBounds);
        // The rect is widened left by CursorView.getFixWidth(). Right and bottom grow by 1 because
        // Rect.contains excludes those edges, so a point lying exactly on them still counts as
        // visible.
        visibleBounds.left = visibleBounds.left - CursorView.getFixWidth();
        visibleBounds.right += 1;
        visibleBounds.bottom += 1;

        // Each handle is shown only when its point lies inside the visible rect, so a scrolled-off
        // end hides its handle.
        popupWindow.setHandleVisible(true, !visibleBounds.isEmpty() &&
                visibleBounds.contains(start.x, start.y));
        popupWindow.setHandleVisible(false, !visibleBounds.isEmpty() &&
                visibleBounds.contains(end.x, end.y));
        // The third argument converts the top of the start line into window coordinates.
        popupWindow.show(this, start, end, selection.lineHeight + loc[1] + this.getPaddingTop(),
                visibleBounds);

    }

    public final void updateSelection() {
        if (selection == null) {
            return;
        }
        Spannable span = getSpannableText();
        // The popup is positioned before the span is applied; applyHighlight ends in setText,
        // which triggers a new layout and draw.
        if (selection != null && span != null) {
            showPopup();
            applyHighlight(span);
        }
    }


    /**
     * Moves the highlight to the current range and decides for each CachedDrawableSpan whether it
     * draws a background. Only spans lying wholly inside the range do: with selection 3..10, a
     * span at 4..5 draws one but a span at 9..11 does not. When selection is null, every drawable
     * span is switched off. The final setText makes the view show the changed spans.
     */
    public final void applyHighlight(Spannable text) {
        text.removeSpan(highlightSpan);
        CachedDrawableSpan[] drawableSpans = text.getSpans(0, text.length(),
                CachedDrawableSpan.class);
        if (selection != null) {
            text.setSpan(highlightSpan, selection.start, selection.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (drawableSpans != null && drawableSpans.length > 0) {
                for (int i = 0; i < drawableSpans.length; i++) {
                    if (text.getSpanStart(drawableSpans[i]) >= selection.start && text.getSpanEnd
                            (drawableSpans[i]) <= selection.end) {
                        drawableSpans[i].setDrawBackground(true);
                    } else {
                        drawableSpans[i].setDrawBackground(false);
                    }
                }
            }
        } else if (drawableSpans != null && drawableSpans.length > 0) {
            for (int i = 0; i < drawableSpans.length; i++) {
                drawableSpans[i].setDrawBackground(false);
            }
        }
        setText(text);
    }

    @Override
    public boolean onHandleDrag(boolean isStart, View view, MotionEvent event) {
        // Returning false leaves the event unconsumed when nothing is selected; every other path
        // returns true.
        if (selection == null) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (popupWindow != null) {
                    // hide until up
                    popupWindow.hideMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                int currentX = (int) event.getX();
                int currentY = (int) event.getY();

                // Moves shorter than one line height on both axes are ignored. With a 40 px line,
                // a move of 30 x and 10 y does nothing, while a 45 x move is processed.
                if (getLineHeight() > 0 &&
                        (getLineHeight() > Math.abs(currentX - downX) && getLineHeight() > Math
                                .abs(currentY - downY))) {
                    break;
                }
                int newOffsetY;
                int newOffsetX;
                if (isStart) {
                    // The offset is measured from the down point, which follows the finger each
                    // time the handle position is updated.
                    newOffsetY = selection.location[1] + (currentY - downY);
                    newOffsetX = selection.location[0] + (currentX - downX);
                } else {
                    newOffsetY = selection.offsets[1] + (currentY - downY);
                    newOffsetX = selection.offsets[0] + (currentX - downX);
                }
                Layout layout = getLayout();
                if (layout == null) {
                    break;
                }
                int line = layout.getLineForVertical(newOffsetY);
                // Hit-tests the new point to a character offset on the line under it.
                int nowInLineIndex = layout.getOffsetForHorizontal(line, newOffsetX);
                if (isStart) {
                    if (nowInLineIndex == selection.start) {
                        break;
                    }

                    // The start may meet the end but not pass it, so start equal to end gives an
                    // empty selection. A rejected move keeps downX and downY, so the delta keeps
                    // growing from the old point.
                    if (nowInLineIndex <= selection.end) {
                        selection.start = nowInLineIndex;
                        selection.location[0] = (int) layout.getPrimaryHorizontal
                                (selection.start);
                        selection.location[1] = layout.getLineBottom(line);
                        // The selected text is re-cut from the snapshot each time a boundary
                        // moves.
                        selection.text = (Spannable) text.subSequence(selection.start,
                                selection.end);
                        selection.lineHeight = layout.getLineTop(line);
                        downX = currentX;
                        downY = currentY;
                    }
                } else {
                    if (nowInLineIndex == selection.end) {
                        break;
                    }

                    // The mirror rule for the end handle: it may reach the start but never go
                    // before it.
                    if (nowInLineIndex >= selection.start) {
                        selection.end = nowInLineIndex;
                        selection.offsets[0] = (int) layout.getSecondaryHorizontal(selection
                                .end);
                        selection.offsets[1] = layout.getLineBottom(line);
                        selection.text = (Spannable) text.subSequence(selection.start,
                                selection.end);
                        selection.baseline = layout.getLineTop(line);
                        downX = currentX;
                        downY = currentY;
                    }
                }
                // update selection
                updateSelection();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // showMenu
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null) {
                            popupWindow.showMenu();
                        }
                    }
                });
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPopupCancel() {
        // Clears the highlight only; the SelectionListener is not notified on this path.
        clearSelection();
    }

    @Override
    public boolean onOutsideTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The touch is moved into the text's content coordinates by subtracting the view's
            // window position and its padding.
            int[] loc = getLocation();

            int x = (int) event.getX();
            int y = (int) event.getY();
            // padding of textview
            y = y - this.getPaddingTop() - loc[1];
            x = x - this.getPaddingLeft() - loc[0];

            // A 20 px margin around the view is still treated as inside; a tap beyond it
            // dismisses.
            int dw = 20;
            if (y < -dw || x < -dw || y > (this.getHeight() + dw) || x > (this.getWidth() + dw)) {
                // exceeds textview height And it also exceeds the box
                popupWindow.dismiss();
            } else {
                Layout layout = getLayout();
                if (layout == null) {
                    return true;
                }
                int line = layout.getLineForVertical(y);
                int nowInLineIndex = layout.getOffsetForHorizontal(line, x);
                // Inside the view, a tap at or beyond a selection boundary dismisses. With start 3
                // and end 10, a tap mapped to offset 3 dismisses but one at 5 keeps the selection.
                if (nowInLineIndex <= selection.start
                        || nowInLineIndex >= selection.end) {
                    popupWindow.dismiss();
                }
            }

        }
        return true;
    }

    @Override
    public void onDismiss() {
        // The highlight is cleared before the listener hears of the dismissal.
        clearSelection();
        if (listener != null) {
            listener.onSelectionDismissed();
        }
    }

    private int[] getLocation() {
        int[] loc = new int[2];
        getLocationInWindow(loc); // 相对当前窗口的位置
        return loc;
    }

    /**
     * When the text is not already Spannable, a new SpannableString is returned, and spans set on
     * it appear only after applyHighlight's setText.
     */
    private Spannable getSpannableText() {

        return getText() instanceof Spannable
                ? (Spannable) getText()
                : new SpannableString(getText());
    }

    @Override
    public void onItemClick(int action) {
        if (listener != null) {
            // Passes the selected text and the menu action to the listener, then dismisses, which
            // leads to onDismiss.
            listener.onOperationSelected(selection.text.toString(), action);
        }
        popupWindow.dismiss();
    }
    public static SelectionPopupWindow getPopupWindow(SelectableTextView selectableTextView) {
        return selectableTextView.popupWindow;
    }
    public static SelectionListener getListener(SelectableTextView selectableTextView) {
        return selectableTextView.listener;
    }
    /**
     * Entry point used by PreDrawListener to re-run updateSelection each frame.
     */
    public static void refreshSelectionFromView(SelectableTextView selectableTextView) {
        selectableTextView.updateSelection();
    }

}
