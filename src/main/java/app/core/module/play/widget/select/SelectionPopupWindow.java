/*
 * Builds a full-window, transparent popup: a FrameLayout holds two CursorView handles and a menu,
 * and show places them from window points. Touches on a handle go through dragHandle, which moves
 * the event into the container's coordinates before calling the listener. Touches on the bare
 * container go to onOutsideTouch. Menu taps pass the item id to the anchor only when the anchor
 * implements OperationClickListener. Set the anchor and listener before showing: with a null
 * listener no touch is handled, and with any other anchor menu taps are dropped.
 */
package app.core.module.play.widget.select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.play.widget.select_text.CursorView;
import com.zenvivo.recorder.play.widget.select_text.OperationView;

/**
 * Window-sized, see-through popup over a text selection: two drag handles and a menu (copy, play
 * from here, edit the transcript from here; ids select_copy, select_follow, select_play). Points
 * given to show are window coordinates. Handle drags and touches elsewhere in the window go to the
 * PopupListener, with window coordinates; menu taps go to the anchor when it is an
 * OperationClickListener.
 */
public class SelectionPopupWindow extends PopupWindow {

    public interface PopupListener {
        boolean onHandleDrag(boolean isStart, View view, MotionEvent event);

        void onPopupCancel();

        boolean onOutsideTouch(View view, MotionEvent event);
    }

    public final FrameLayout container;
    public final CursorView startHandle;
    public final CursorView endHandle;
    public final LinearLayout menu;
    public View anchor;
    public PopupListener listener;
    /**
     * These two flags mirror the visibility set through setHandleVisible; no code in this class
     * reads them back.
     */
    public boolean startVisible = true;
    public boolean endVisible = true;

    public SelectionPopupWindow(Context context) {
        super(context);
        container = new FrameLayout(context);
        int color = Color.parseColor("#3C7BFF");
        startHandle = new CursorView(context, true, color);
        endHandle = new CursorView(context, false, color);
        // Both handles get the same fixed CursorView size, and show uses that size to offset the
        // start handle and to place the menu.
        container.addView(startHandle, new FrameLayout.LayoutParams(CursorView.getFixWidth(), CursorView.getFixHeight()));
        container.addView(endHandle, new FrameLayout.LayoutParams(CursorView.getFixWidth(), CursorView.getFixHeight()));
        menu = new LinearLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(CursorView.getFixWidth() / 3f);
        menu.setBackground(background);
        addMenuItem(context, R.id.select_copy, "复制");
        addMenuItem(context, R.id.select_follow, "从这里播放");
        addMenuItem(context, R.id.select_play, "编辑文稿");
        container.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // INVISIBLE, not GONE, so the menu still has a place in the layout; only showMenu and
        // hideMenu change its visibility, and show only moves it.
        menu.setVisibility(View.INVISIBLE);

        startHandle.setOnTouchListener((v, event) -> dragHandle(true, v, event));
        endHandle.setOnTouchListener((v, event) -> dragHandle(false, v, event));
        // Returns true only when a listener exists and claims the touch; otherwise the container
        // does not consume it.
        container.setOnTouchListener((v, event) -> listener != null && listener.onOutsideTouch(v, event));

        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping off, a handle or the menu can sit at the window edge; with focus off, the
        // popup does not take focus from the window below.
        setClippingEnabled(false);
        setFocusable(false);
    }

    private void addMenuItem(Context context, int id, String label) {
        TextView item = new TextView(context);
        item.setId(id);
        item.setText(label);
        item.setTextColor(Color.WHITE);
        int padding = CursorView.getFixWidth() / 2;
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(v -> {
            // The anchor receives the tapped item's id, one of the three select_ ids set in
            // addMenuItem.
            if (anchor instanceof OperationView.OperationClickListener) {
                ((OperationView.OperationClickListener) anchor).onItemClick(v.getId());
            }
        });
        menu.addView(item);
    }

    /** Hands the listener a copy of the event placed at its window coordinates. */
    private boolean dragHandle(boolean isStart, View view, MotionEvent event) {
        if (listener == null) return false;
        // getRawX/getRawY are screen positions, so subtracting the container's screen origin gives
        // a point inside the full-window container. For example, raw (500, 900) with the origin at
        // (0, 72) becomes (500, 828).
        int[] origin = new int[2];
        container.getLocationOnScreen(origin);
        // The listener gets a copy, so the handle's own event is left unchanged. The copy is
        // recycled as soon as the listener returns, so the listener must not keep it.
        MotionEvent windowEvent = MotionEvent.obtain(event);
        windowEvent.setLocation(event.getRawX() - origin[0], event.getRawY() - origin[1]);
        boolean handled = listener.onHandleDrag(isStart, view, windowEvent);
        windowEvent.recycle();
        return handled;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public void setHandleVisible(boolean start, boolean visible) {
        if (start) {
            startVisible = visible;
            startHandle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        } else {
            endVisible = visible;
            endHandle.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Puts the start handle left of start and the end handle right of end, below their lines, and
     * the menu above lineTop, or below the end handle when that leaves the visible bounds.
     */
    public void show(View parent, Point start, Point end, int lineTop, Rect bounds) {
        // The start handle sits left of the start point, with its right edge at start.x: if the
        // fixed width were 40, start.x 100 would give x 60. The end handle begins at end.x.
        startHandle.setX(start.x - CursorView.getFixWidth());
        startHandle.setY(start.y);
        endHandle.setX(end.x);
        endHandle.setY(end.y);
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuWidth = menu.getMeasuredWidth();
        int menuHeight = menu.getMeasuredHeight();
        // The menu is centred between the start and end x, then clamped into [bounds.left,
        // bounds.right - menuWidth]. For example, start 100, end 300 and width 160 give 120; with
        // bounds 0..250 it becomes min(120, 90) = 90.
        int menuX = (start.x + end.x) / 2 - menuWidth / 2;
        menuX = Math.max(bounds.left, Math.min(menuX, bounds.right - menuWidth));
        // The menu goes above the selection's first line, with a gap of half a handle height. If
        // that would go above bounds.top, it moves below the end handle instead.
        int menuY = lineTop - menuHeight - CursorView.getFixHeight() / 2;
        if (menuY < bounds.top) {
            menuY = end.y + CursorView.getFixHeight();
        }
        // This second clamp keeps x from going negative when bounds.left itself is below 0.
        menu.setX(Math.max(0, menuX));
        menu.setY(menuY);
        // The window is shown once, at 0,0. Later calls only move its children, since the content
        // fills the window.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void showMenu() {
        menu.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        menu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void dismiss() {
        // onPopupCancel runs on every dismiss of this popup, after the window is closed.
        super.dismiss();
        if (listener != null) {
            listener.onPopupCancel();
        }
    }
}
