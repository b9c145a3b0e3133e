/*
 * Draws a scrollable playback waveform: a row of vertical bars, one per 200 units of the sound
 * file's duration, scrolled sideways under a fixed playhead at the view's centre, with flag lines
 * at marked times. The scroll offset translateX is the shared state, and updateProgress and
 * checkTranslateX keep it in [-contentWidth, 0]. updateProgress sets it from the playback time, a
 * touch drag previews it through dragX and commits it on release, and draw applies it to the
 * canvas before bars, playhead and flags are painted. setSoundFile must run first; it sizes the
 * content and builds the bar heights off the UI thread.
 */
package com.zenvivo.recorder.view.widget.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 录音回放音波view
 */
public class FileWaveView extends View {

    private static final String TAG = FileWaveView.class.getSimpleName();
    public static final int LINE_MAX_VISIBLE_COUNT = 20;
    private int lineWidth;
    private int lineSpace;
    private int contentWidth;
    private int lineCount;
    /**
     * Horizontal step between bar centres in pixels: lineSpace plus lineWidth, e.g. 8 + 4 = 12 at
     * a density of 2.
     */
    private int lineDistance;

    /**
     * Committed scroll offset in pixels; 0 puts the first bar under the centre line and
     * -contentWidth puts the last one there.
     */
    private int translateX;
    /**
     * Finger offset from the ACTION_DOWN x during a drag; it is only added to translateX on
     * release.
     */
    private int dragX;
    private float downX, downY;
    private int timeCircleRadius;
    private int timeLineWidth;
    /**
     * Bar heights, one per bar; replaced as a whole from the worker thread and null until then,
     * which drawWaveLine treats as nothing to draw.
     */
    private List<Integer> volList;
    private List<Long> flagList;

    private Paint waveLinePaint;
    private Paint redLinePaint;
    private Paint pointPaint;
    private Paint flagLinePaint;
    private Paint timeLinePaint;
    private Paint timeCirclePaint;
    private SoundFile mSoundFile;
    /**
     * Keeps the 40 ms redraw loop started by start() alive; stop() clears it.
     */
    private boolean isMove;
    private boolean isDragging;


    public FileWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FileWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FileWaveView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // dp values are truncated to whole pixels, so lineDistance is an exact integer step.
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        lineSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        timeLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        timeCircleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        waveLinePaint = new Paint();
        waveLinePaint.setColor(getResources().getColor(R.color.wave_line_color));
        waveLinePaint.setAntiAlias(true);
        waveLinePaint.setStrokeWidth(lineWidth);
        waveLinePaint.setStrokeCap(Paint.Cap.ROUND);
        redLinePaint = new Paint();
        redLinePaint.setColor(getResources().getColor(R.color.redLinePaint));
        redLinePaint.setAntiAlias(true);
        pointPaint = new Paint();
        pointPaint.setColor(getResources().getColor(R.color.pointPaint));
        pointPaint.setAntiAlias(true);
        flagLinePaint = new Paint();
        flagLinePaint.setColor(getResources().getColor(R.color.flagLinePaint));
        timeLinePaint = new Paint();
        timeLinePaint.setStyle(Paint.Style.STROKE);
        timeLinePaint.setStrokeCap(Paint.Cap.ROUND);
        timeLinePaint.setColor(getResources().getColor(R.color.timeLinePaint));
        // Dash and gap are both timeLineWidth long, with a phase of 1.
        DashPathEffect effects = new DashPathEffect(new float[]{timeLineWidth, timeLineWidth}, 1);
        timeLinePaint.setPathEffect(effects);
        timeCirclePaint = new Paint();
        timeCirclePaint.setStyle(Paint.Style.STROKE);
        timeCirclePaint.setColor(getResources().getColor(R.color.timeCirclePaint));
        timeCirclePaint.setStrokeWidth(2);
        lineDistance = lineSpace + lineWidth;
        Log.d(TAG, "init: lineDistance = " + lineDistance);
        flagList = new ArrayList<>();
    }

    /**
     * soundFile must be non-null. A duration of 60000 gives 300 bars and, with a 12 px step, a
     * contentWidth of 3600; the heights are built on a pool thread, so no bars show until it posts
     * its redraw.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.mSoundFile = soundFile;
        this.lineCount = (int) (mSoundFile.getDuration() / 200);
        this.contentWidth = lineCount * lineDistance;
        Log.d(TAG, "setSoundFile: mSoundFile.getDuration() = " + mSoundFile.getDuration());
        Log.d(TAG, "setSoundFile: lineCount = " + lineCount);
        Log.d(TAG, "setSoundFile: contentWidth = " + contentWidth);
        ThreadPoolUtils.runTask(new Runnable() {
            @Override
            public void run() {
                calculateVolume();
            }
        });
    }


    /**
     * Runs on a pool thread and builds lineCount + 1 entries into a local list, publishing it with
     * one assignment so draw never sees a half-filled list; invalidate is posted because redraws
     * must be requested on the UI thread.
     */
    private void calculateVolume() {
        Random r = new Random();
        List<Integer> volList = new ArrayList<>();
        for (int i = 0; i <= lineCount; i++) {
            volList.add(r.nextInt(80) + 10);
        }
        this.volList = volList;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Combines two bytes little-endian: b[0] is the low byte and b[1] the high byte, so {0x34,
     * 0x12} gives 0x1234; b must hold at least two bytes.
     */
    public static short byteToShort(byte[] b) {
        short s = 0;
        short s0 = (short) (b[0] & 0xff);
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        s = (short) (s0 | s1);
        return s;
    }

    /**
     * Redraws every 40 ms by re-posting the same Runnable; after stop() the next tick sees isMove
     * false and returns without re-posting, which ends the loop.
     */
    public void start() {
        this.isMove = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isMove) {
                    return;
                }
                invalidate();
                postDelayed(this, 40);
            }
        }, 40);
    }

    public void updateProgress(int currentTime) {
        if (mSoundFile == null) {
            return;
        }
        // Maps time to offset in proportion and clamps it to [0, contentWidth] before negating:
        // contentWidth 600, duration 30000 and time 15000 give -300, and a time past the duration
        // stops at -600; the long cast keeps the product from overflowing int.
        this.translateX = -(int) Math.min(Math.abs(Math.min(Math.abs((long)contentWidth * currentTime / mSoundFile.getDuration()), contentWidth)), contentWidth);
        invalidate();
    }

    public void stop() {
        this.isMove = false;
    }

    /**
     * Records the time under the centre line at the committed offset, ignoring any drag in
     * progress.
     */
    public void addFlag() {
        flagList.add(convertXpositionToTime(translateX));
    }

    public void setFlagList(List<Long> flagList) {
        this.flagList = flagList;
    }

    /**
     * During a drag the shown offset is translateX + dragX, clamped, while translateX stays
     * unchanged until release; the canvas is shifted once here, so the helpers draw in content
     * coordinates and cancel the shift for what must stay fixed on screen.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int totalTranslateX = isDragging ? checkTranslateX(translateX + dragX) : translateX;
        canvas.translate(totalTranslateX, 0);
        drawWaveLine(canvas, totalTranslateX);
        drawRedLine(canvas, totalTranslateX);
        drawFlagLine(canvas, totalTranslateX);
    }

    private void drawFlagLine(Canvas canvas, int translateX) {
        if (flagList == null || flagList.size() == 0) {
            return;
        }
        // A flag's x is its content position plus half the width, where bar 0 sits, so flags
        // scroll with the bars.
        int startX = getMeasuredWidth() / 2;
        for (Long time : flagList) {
            float xPosition = convertTimeToXposition(time) + startX;
            canvas.drawLine(xPosition, timeCircleRadius, xPosition, getMeasuredHeight() - timeCircleRadius, flagLinePaint);
        }
    }

    /**
     * Clamps an offset to [-contentWidth, 0]: with contentWidth 600, 40 becomes 0 and -700 becomes
     * -600.
     */
    private int checkTranslateX(int totalTranslateX) {
        if (totalTranslateX > 0) {
            totalTranslateX = 0;
        } else if (Math.abs(totalTranslateX) > contentWidth) {
            totalTranslateX = -contentWidth;
        }
        return totalTranslateX;
    }

    private void drawRedLine(Canvas canvas, int translateX) {
        // Subtracting the offset cancels the canvas translation, so the playhead stays at the
        // screen centre while content moves under it.
        float midX = getMeasuredWidth() / 2 - translateX;
        canvas.drawLine(midX, 0, midX, getMeasuredHeight() - timeCircleRadius, redLinePaint);
    }

    private void drawWaveLine(Canvas canvas, int translateX) {
        if (mSoundFile == null) {
            return;
        }
        if (volList == null || volList.size() == 0) {
            return;
        }
        int height = getMeasuredHeight();
        // Bars use the middle two thirds of the height: height 300 gives usefulHeight 200, startY
        // 50, midY 150 and a 5 px inset band of 55 to 245.
        int usefulHeight = height * 2 / 3;
        int startY = (height - usefulHeight) / 2;
        int midY = usefulHeight / 2 + startY;
        int startX = getMeasuredWidth() / 2 - translateX;
        int maxTop = startY + 5;
        int maxBottom = startY + usefulHeight - 5;
        // Each bar shifts the canvas by lineDistance, so save/restore lets the playhead and flags
        // be drawn with only draw's translation.
        canvas.save();
        for (int i = 0; i < volList.size(); i++) {
            int lineHeight = WaveLineUtils.getHeight(usefulHeight, volList.get(i));
            int top = midY - lineHeight;
            int bottom = lineHeight + midY;
            // Bars are symmetric about midY, so clamping on top alone suffices: a bar too tall
            // fills the whole inset band.
            if (top < maxTop) {
                top = maxTop;
                bottom = maxBottom;
            }
            // startX + translateX is always half the width; the canvas translations supply both
            // the scroll and the per-bar step.
            canvas.drawLine(startX + translateX, top, startX + translateX, bottom, waveLinePaint);
            canvas.translate(lineDistance, 0);
        }
        canvas.restore();
    }

    private void drawTimeLine(Canvas canvas, int translateX) {
        int yPosition = getMeasuredHeight() - timeCircleRadius;
        Path path = new Path();
        path.moveTo(2 * timeCircleRadius + -translateX, yPosition);
        path.lineTo(-translateX + getMeasuredWidth() - 2 * timeCircleRadius, yPosition);
        canvas.drawPath(path, timeLinePaint);
        canvas.drawCircle(timeCircleRadius - translateX + 1, yPosition, timeCircleRadius, timeCirclePaint);
        canvas.drawCircle(getMeasuredWidth() - timeCircleRadius - translateX - 1, yPosition, timeCircleRadius, timeCirclePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is ignored until a sound file is set.
        if (mSoundFile == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                downX = event.getX();
                downY = event.getY();
                dragX = 0;
                if (onSlideListener != null) onSlideListener.onDown();
                // Returning true on ACTION_DOWN is what makes the view receive the following MOVE
                // and UP events.
                return true;

            case MotionEvent.ACTION_MOVE:
                // dragX is measured from the down point, not the previous move, so it replaces
                // rather than accumulates.
                dragX = (int) (event.getX() - downX);
                if (onSlideListener != null) {
                    // Listeners get a preview time from the clamped offset; an offset of -300 with
                    // contentWidth 600 and duration 30000 reports 15000.
                    onSlideListener.onMove(convertXpositionToTime(checkTranslateX(translateX + dragX)));
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // The drag is committed and clamped only here; CANCEL commits it the same way as
                // UP.
                translateX += dragX;
                translateX = checkTranslateX(translateX);
                if (onSlideListener != null) onSlideListener.onResult(convertXpositionToTime(translateX));
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public boolean getDragState() {
        return isDragging;
    }

    /**
     * Uses the offset's magnitude, so -300 and 300 map alike; the contentWidth check returns 0
     * before mSoundFile is read when no file is set.
     */
    private long convertXpositionToTime(int xPosition) {
        if (contentWidth == 0) {
            return 0;
        }
        return Math.abs(xPosition) * mSoundFile.getDuration() / contentWidth;
    }

    /**
     * Inverse of convertXpositionToTime, giving a content x for a time; returns 0 when no file is
     * set.
     */
    private int convertTimeToXposition(long time) {
        if (mSoundFile == null) {
            return 0;
        }
        // long arithmetic so long recordings do not overflow
        return (int) ((long) contentWidth * 10000 / mSoundFile.getDuration() * time / 10000);
    }

    private OnSlideListener onSlideListener;

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * onDown fires on press, onMove with each preview time while dragging, and onResult once with
     * the committed time on release or cancel.
     */
    public interface OnSlideListener {
        void onDown();

        void onMove(long time);

        void onResult(long time);
    }
}
