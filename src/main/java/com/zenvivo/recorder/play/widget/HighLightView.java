/*
 * Shows a recording's transcript as a list of parts and keeps the part that matches the playback
 * time marked. setJsonText parses the parts from JSON into partList, and setTimeStamp feeds each
 * playback time into updateHighlight, which finds the matching row and has the adapter repaint it.
 * bindText then colours the words already reached. The view and its inner adapter share one set of
 * mutable state: timeStamp, currentPosition, highlightEnabled and the accumulated text. Font size
 * changes arrive as sticky EventBus events, and text-selection actions on a row go back out as
 * EventBus events.
 */
package com.zenvivo.recorder.play.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.HighPart;
import com.zenvivo.recorder.entity.HighText;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.widget.select_text.SelectableTextView;
import com.zenvivo.recorder.ui.widget.ScrollLayoutManager;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.UmAgentUtils;

import app.core2.BaseEvent;
import app.model.event.IndexEvent;
import app.model.event.PositionEvent;
import app.model.event.ProgressEvent;
import app.ui.DividerItemDecoration;
import app.ui.toast.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HighLightView extends LinearLayout {

    public HighPartAdapter adapter;
    public int foregroundColor = 0xff1876ff;
    public int backgroundColor = 0xffd1e4ff;
    /**
     * The two span objects are created once in onFinishInflate and reused by every bindText call;
     * each call sets them on a fresh builder.
     */
    public BackgroundColorSpan backgroundSpan;
    public ForegroundColorSpan foregroundSpan;
    /**
     * Index into partList of the highlighted part. setJsonText resets it to 0 for the new list.
     */
    public int currentPosition = 0;
    public List<HighPart> partList = new ArrayList<>();
    /**
     * The playback time that bindText compares against; -1 means nothing is highlighted in any
     * row.
     */
    public int timeStamp = 0;
    public RecyclerView recyclerView;
    public float fontSize;
    /**
     * Stays null until clearText runs; after that, each bound row appends its plain text plus a
     * newline here.
     */
    public StringBuilder text;
    public ScrollLayoutManager layoutManager;
    /**
     * Cleared while a text selection is active; while it is false, setTimeStamp drops times
     * instead of moving the highlight.
     */
    public boolean highlightEnabled = true;
    public HighLightListener listener;
    /**
     * Down time of the last accepted tap; the touch listener uses it to ignore a tap that comes
     * within 500 ms of the previous one.
     */
    public long lastTouchDownTime = 0;
    public float lastTouchY = 0;
    /**
     * In immersive mode, a long press starts text selection; otherwise touches are reported to the
     * listener.
     */
    public boolean immersive = false;
    public boolean touchPaused = false;
    public TbRecordInfo recordInfo;


    public HighLightView(Context context) {
        super(context);
    }

    public HighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface HighLightListener {
        void onLocationReady(int[] location);

        void onTouchAction();
    }

    /**
     * The subscription is sticky, so the latest posted event is delivered as soon as register runs
     * in onFinishInflate. Only a PositionEvent whose start is 1 is handled, and its end field is
     * the font level.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(BaseEvent baseEvent) {
        if (baseEvent instanceof PositionEvent) {
            PositionEvent event = (PositionEvent) baseEvent;
            switch (event.start) {
                case 1: {
                    setFontSize(event.end);
                    break;
                }
            }
        }
    }


    /**
     * Hands back an empty builder rather than null when no text has been collected yet.
     */
    public StringBuilder getText() {
        return text != null ? text : new StringBuilder();
    }


    @Override
    public void onDetachedFromWindow() {
        // Pairs with the register call in onFinishInflate, so the bus stops holding this view once
        // it leaves the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Default size, used until a font-size event picks one of the four level sizes.
        fontSize = getResources().getDimensionPixelSize(R.dimen.play_high_font_size);
        backgroundSpan = new BackgroundColorSpan(backgroundColor);
        foregroundSpan = new ForegroundColorSpan(foregroundColor);
        recyclerView = (RecyclerView) findViewById(R.id.rv_high_text);
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // No change animation: a repaint rebinds its row in place, so a row's selection menu stays.
        recyclerView.setItemAnimator(null);
        adapter = new HighPartAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, getResources().getDimensionPixelSize(R.dimen.px_32), 0));
        // Registered last, so a sticky event that calls setFontSize straight away finds the
        // adapter already set.
        EventBus.getDefault().register(this);
    }

    // Recursive binary search over [left, right]; falls back to the current position when out of range.
    public final void binarySearchPosition(int left, int right, int timeStamp) {
        // The range is exhausted without a match, so the current highlight stays where it is.
        if (left > right) {
            return;
        }
        int midIndex = (right - left) / 2 + left;
        // updateHighlight can pass right equal to partList.size(), so the midpoint can run one
        // past the end; in that case the current row is just repainted.
        if (midIndex >= partList.size()) {
            highlightPosition(currentPosition);
            return;
        }
        switch (comparePosition(midIndex, timeStamp)) {
            case 1:
                left = midIndex + 1;
                binarySearchPosition(left, right, timeStamp);
                break;
            case 0:
                highlightPosition(midIndex);
                break;
            case -1:
                right = midIndex - 1;
                binarySearchPosition(left, right, timeStamp);
                break;
        }
    }

    // -1 if the time stamp lies before the part, 1 if after it, 0 if inside it.
    public final int comparePosition(int index, int timeStamp) {
        final HighPart highPart = partList.get(index);
        if (timeStamp < highPart.getPartMinPosition()) {
            return -1;
        } else if (timeStamp > highPart.getPartMaxPosition()) {
            return 1;
        } else {
            return 0;
        }
    }


    public final void highlightPosition(int position) {
        // The old row is notified with no payload, so it gets a full bind that no longer meets the
        // highlight range.
        if (position != currentPosition) {
            adapter.notifyItemChanged(currentPosition);
            currentPosition = position;
        }
        // The Integer payload sends the new row through the payload bind, which only rebuilds its
        // text and does not attach new listeners.
        adapter.notifyItemChanged(currentPosition, currentPosition);
    }

    public void stopHighlight() {
        // Turning the flag off first makes setTimeStamp take its else branch, which sets timeStamp
        // to -1 and repaints the current row without its highlight.
        highlightEnabled = false;
        setTimeStamp(-1);
    }

    /**
     * 这里通过二分法来优化高亮查找的时间，但是由于有些逐字稿并不是严格按照时间顺序来写的，
     * 所以就没办法使用二分法，
     * 当前的优化措施是，先尝试和前置位和后置位进行比较，如果仍没有找到，就使用二分法。
     *
     * @param timeStamp
     */
    public final void updateHighlight(int timeStamp) {
        // Also covers an empty list: currentPosition is 0, so nothing is searched.
        if (currentPosition >= partList.size()) {
            return;
        }
        int left = 0;
        // For example, with parts 0–999, 1000–1999 and 2000–2999, currentPosition 0 and time 1500:
        // the current part reports 1, the next part matches, and row 1 is highlighted without
        // searching.
        int right = partList.size();
        switch (comparePosition(currentPosition, timeStamp)) {
            case 1:
                left = currentPosition + 1;
                if (left != partList.size()) {
                    if (comparePosition(left, timeStamp) == 0) {
                        Log.i("HighLightView", "后置位高亮---" + left);
                        highlightPosition(left);
                        return;
                    }
                }
                break;
            case 0:
                highlightPosition(currentPosition);
                return;
            case -1:
                // With time 2500 and currentPosition 1, the time is after part 1 and part 2 is
                // inside, so the neighbour check finds it; a time before the current part limits
                // the search to the rows before it.
                right = currentPosition != 0 ? currentPosition - 1 : right;
                break;
        }
        // This point is reached when the neighbour check fails, or when the time is before the
        // current part; at index 0 the search covers the whole list.
        binarySearchPosition(left, right, timeStamp);
    }

    public class HighPartAdapter extends RecyclerView.Adapter<TextViewHolder> {
        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The first inflated holder is kept, a fresh holder is always returned.
            if (cachedHolder == null) {
                cachedHolder = new TextViewHolder(LayoutInflater.from(getContext()).inflate(
                        R.layout.item_hight_light, null, true));
            }
            return new TextViewHolder(LayoutInflater.from(getContext()).inflate(
                    R.layout.item_hight_light, null));
        }


        public TextViewHolder cachedHolder;

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            // The part is captured once at bind time; the follow and play actions below use its
            // start even if the list changes later.
            HighPart highPart = partList.get(position);
            bindText(holder, position);
            // The listener, the long-click handler and the touch handler are replaced on every
            // full bind, so a recycled holder only acts for its current row.
            holder.textView.setSelectionListener(new SelectableTextView.SelectionListener() {
                @Override
                public void onSelectionDismissed() {
                    highlightEnabled = true;
                    touchPaused = false;
                }

                @Override
                public void onSelectionReady() {
                    // The first selection stops highlighting and marks the touch pause; a later
                    // selection while highlighting is already off changes nothing.
                    if (highlightEnabled) {
                        stopHighlight();
                        touchPaused = true;
                    }
                }

                @Override
                public void onOperationSelected(String text, int operationId) {
                    // Copy action: reports an event with the record's file id and name, then puts
                    // non-empty selected text on the clipboard and shows a toast.
                    if (operationId == R.id.select_copy) {

                        if (recordInfo != null) {
                            UmAgentUtils.onEventMap(getContext(), "wengao_fuzhi", recordInfo.fileId, recordInfo.fileName);
                        }

                        if (!TextUtils.isEmpty(text)) {
                            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText("zxText", text));
                            ToastFactory.makeWarningToast(getContext(), "选择内容已复制").show();
                        }
                    } else if (operationId == R.id.select_follow) {

                        if (recordInfo != null) {
                            UmAgentUtils.onEventMap(getContext(), "wengao_congzhebofang", recordInfo.fileId, recordInfo.fileName);
                        }
                        // Follow action: repaints every row, then posts the part's start position
                        // as an IndexEvent.
                        HighPartAdapter.this.notifyDataSetChanged();
                        EventBus.getDefault().post(new IndexEvent(highPart.getPartMinPosition()));
                    } else if (operationId == R.id.select_play) {
                        // Play action: posts the part's start position as a ProgressEvent.
                        EventBus.getDefault().post(new ProgressEvent(highPart.getPartMinPosition()));
                    }
                }
            });
            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long click unconsumed, so the text view still
                    // handles it in its usual way.
                    if (immersive) {
                        holder.textView.startSelection();
                    } else {
                        if (listener != null) {
                            listener.onTouchAction();
                        }
                    }

                    return false;
                }
            });
            holder.textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Outside immersive mode, a move of more than 5 px from the last down position
                    // counts as a touch action. Each move past that distance fires again.
                    if (listener != null && (!immersive && event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastTouchY) > 5)) {
                        listener.onTouchAction();
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A press whose down time is within 500 ms of the last accepted one is
                        // ignored, and lastTouchDownTime is not updated.
                        if (event.getDownTime() - lastTouchDownTime < 500) {
                            return false;
                        }
                        lastTouchDownTime = event.getDownTime();
                        // Only a press shorter than 500 ms counts as a tap; a longer press is
                        // recorded but reports nothing.
                        if (listener != null && event.getEventTime() - event.getDownTime() < 500) {
                            listener.onTouchAction();
                        }
                    }
                    // The listener never consumes the event, so selection and scrolling still
                    // receive every touch.
                    return false;
                }
            });
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position, List<Object> payloads) {
            // With no payload, the row gets a full bind. The Integer payload from
            // highlightPosition only rebuilds the text, and only when it is not negative.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                Object o = payloads.get(0);
                if (o instanceof Integer && ((int) o) > -1) {
                    bindText(holder, position);
                }
            }
        }

        public final void bindText(TextViewHolder holder, int position) {
            HighPart highPart = partList.get(position);
            // Builds the row text as the optional speaker name, a full-width colon, and then the
            // words in order.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(highPart.spkName)) {
                builder.append(highPart.spkName).append("：");
            }
            int preLen = 0;
            for (HighText highText : highPart.data) {
                builder.append(highText.text);
                // preLen ends after the last word, in list order, whose start is at or before the
                // time. For example, speaker "A" with words "he" at 100 and "llo" at 300, at time
                // 200, gives preLen 4, covering "A：he".
                if (highText.bg <= timeStamp) {
                    preLen = builder.length();
                }
            }
            // The range check here is strict on both ends, unlike comparePosition. A row in range
            // gets the background over its whole text and the foreground over the words already
            // reached, and then reports its screen position to the listener.
            if (timeStamp != -1 && highPart.getPartMinPosition() < timeStamp && highPart.getPartMaxPosition() > timeStamp) {
                builder.setSpan(backgroundSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(foregroundSpan, 0, preLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                int[] location = new int[2];
                holder.itemView.getLocationOnScreen(location);
                if (listener != null) {
                    listener.onLocationReady(location);
                }
            }
            // Every bind of any row appends here, so the text is collected only through the full
            // rebind that clearText starts.
            if (text != null) {
                text.append(builder.toString()).append("\n");
            }
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            holder.textView.setText(builder);
        }

        @Override
        public int getItemCount() {
            return partList.size();
        }

        /**
         * Resetting text before notifyDataSetChanged makes the rebind collect the text again from
         * the start.
         */
        public void clearText() {
            text = new StringBuilder();
            notifyDataSetChanged();
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        public SelectableTextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (SelectableTextView) itemView.findViewById(R.id.text_high_light);
        }
    }


    /**
     * Levels 0 to 3 pick one of four sizes; any other level keeps the current size but still
     * rebinds every row.
     */
    public void setFontSize(int level) {
        switch (level) {
            case 0:
                fontSize = getResources().getDimensionPixelSize(R.dimen.play_high_node_1);
                break;
            case 1:
                fontSize = getResources().getDimensionPixelSize(R.dimen.play_high_node_2);
                break;
            case 2:
                fontSize = getResources().getDimensionPixelSize(R.dimen.play_high_node_3);
                break;
            case 3:
                fontSize = getResources().getDimensionPixelSize(R.dimen.play_high_node_4);
                break;
        }
        adapter.clearText();
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    /**
     * Replaces the whole list; currentPosition is reset to 0 and timeStamp is kept.
     */
    public void setJsonText(String jsonText) {
        Log.i("highLight", "json = " + jsonText);
        // The TypeToken gives Gson the generic List<HighPart> type, so the elements are built as
        // HighPart objects.
        this.partList = new Gson().fromJson(jsonText, new TypeToken<List<HighPart>>() {
        }.getType());
        Log.i("highLight", "mHighPartList is null ?  = " + (partList != null));
        // The old index may lie outside the new list, so it is reset before the rebind.
        currentPosition = 0;
        adapter.clearText();
    }

    public void setTimeStamp(int timeStamp) {
        // While highlighting is on, every time is stored and searched. Once it is off, the first
        // call sets the time to -1 and repaints the current row; later calls return at once.
        if (highlightEnabled) {
            this.timeStamp = timeStamp;
            updateHighlight(timeStamp);
        } else {
            if (this.timeStamp == -1) {
                return;
            }
            this.timeStamp = -1;
            adapter.notifyItemChanged(currentPosition);
        }
    }
}
