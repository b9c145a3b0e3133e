/*
 * A View that draws amplitudes as vertical bars a fixed step apart, a centre line and flag
 * markers, and lets the user drag the bars sideways. Drag state is kept in offset, the committed
 * shift held between -maxOffset and 0, and dragDelta, the shift of the gesture in progress. draw()
 * combines the two, translates the canvas, and then calls the bar, centre-line and flag helpers in
 * that order. Touch handling begins only when soundFile is non-null, and it reports start, move
 * and end positions to an OnSlideListener after passing pixels through pixelToTime. Every
 * constructor calls initPaints because the bar step and the flag list are set there.
 */
package com.zenvivo.recorder.ui.widget.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.Log;

import app.audio.AudioStub;
import app.audio.AudioUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制时间序列波形图，并以中轴线为中心进行拖动偏移。
 */
public class FileWaveView extends View {
    public static final String TAG = FileWaveView.class.getSimpleName();
    public List<Integer> amplitudes;

    /**
     * Horizontal step between bars, lineWidth plus spacing: 2 dp + 4 dp = 6 dp, which is 18 px at
     * density 3.
     */
    public int lineDistance;
    public int verticalMargin;
    public int maxOffset;
    public int dashLength;

    public boolean dragging;
    public float touchDownX;
    public float touchDownY;
    /**
     * Committed scroll in pixels, never positive after a gesture ends; dragDelta is added into it
     * on up or cancel.
     */
    public int offset;
    public int dragDelta;


    public List<Long> flagList;

    public Paint wavePaint;
    public Paint centerLinePaint;
    public Paint accentPaint;
    public Paint dashPaint;
    public Paint flagPaint;
    public Paint outlinePaint;


    public OnSlideListener slideListener;
    public AudioStub soundFile;


    public int lineWidth;
    public int spacing;

    public FileWaveView(Context context) {
        super(context);
        initPaints();
    }

    public FileWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FileWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        dashLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        wavePaint = new Paint();
        wavePaint.setColor(getResources().getColor(R.color.colorCurveModelColor));
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(lineWidth);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        centerLinePaint = new Paint();
        centerLinePaint.setColor(getResources().getColor(R.color.escapeGrey04));
        centerLinePaint.setAntiAlias(true);

        accentPaint = new Paint();
        accentPaint.setColor(getResources().getColor(R.color.themeColorFollow));
        accentPaint.setAntiAlias(true);

        flagPaint = new Paint();
        flagPaint.setColor(getResources().getColor(R.color.colorFlowMarkLineColor));

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setColor(getResources().getColor(R.color.escapeGrey12));
        // Dashes and gaps are each dashLength (4 dp) long, with a phase of 1.
        float dashEffectValues[] = {dashLength, dashLength};
        DashPathEffect effect = new DashPathEffect(dashEffectValues, 1);
        dashPaint.setPathEffect(effect);

        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(getResources().getColor(R.color.escapeGrey12));
        // Stroke width is in pixels, not dp.
        outlinePaint.setStrokeWidth(2);

        lineDistance = lineWidth + spacing;
        Log.d(TAG, "init: lineDistance = " + lineDistance);
        flagList = new ArrayList<>();
    }

    public void setSoundFile(AudioStub soundFile) {
        throw null;

    }

    public boolean getDragState() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a sound file, touches go to View's default handling and dragging is never set.
        if (soundFile == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                touchDownX = event.getX();
                touchDownY = event.getY();
                dragDelta = 0;
                if (null != slideListener) {
                    slideListener.onSlideStart();
                }
                // Returning true on down makes the view receive the move and up events of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move, so dragDelta is the total
                // gesture shift; offset stays unchanged until the finger lifts.
                dragDelta = (int) (event.getX() - touchDownX);
                if (null != slideListener) {
                    slideListener.onSlide(pixelToTime(clampOffset(offset + dragDelta)));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Example with maxOffset 200: offset -50 plus a drag of +80 gives 30, clamped to
                // 0; offset -150 plus a drag of -100 gives -250, clamped to -200.
                offset += dragDelta;
                offset = clampOffset(offset);
                if (null != slideListener) {
                    slideListener.onSlideEnd(pixelToTime(offset));
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }


    /**
     * Keeps a value within [-maxOffset, 0]; when maxOffset is 0, any negative value becomes 0, so
     * the content cannot move.
     */
    public final int clampOffset(int offset) {
        if (offset > 0) {
            offset = 0;
        } else if (Math.abs(offset) > maxOffset) {
            offset = -maxOffset;
        }
        return offset;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int translateLeft = offset;
        // During a drag the preview shift is offset plus dragDelta, clamped, so the bars follow
        // the finger without changing offset.
        if (dragging) {
            translateLeft = clampOffset(offset + dragDelta);
        }
        canvas.translate(translateLeft, 0);

        drawAmplitudes(canvas, translateLeft);
        drawCenterLine(canvas, translateLeft);
        drawFlags(canvas, translateLeft);
    }

    public final void drawAmplitudes(@NonNull Canvas canvas, int translateLeft) {
        if (soundFile == null) {
            return;
        }
        if (amplitudes == null || amplitudes.size() == 0) {
            return;
        }
        int height = getMeasuredHeight();
        // Bars use the middle two-thirds of the height; with height 90 this gives centerHeight 60,
        // offsetY 15, midVertical 45, startY 20 and endY 70.
        int centerHeight = height * 2 / 3;
        int offsetY = (height - centerHeight) / 2;
        int midVertical = centerHeight / 2 + offsetY;
        // Drawing at startX + translateLeft puts the first bar at width/2 on the translated
        // canvas, so with offset 0 it sits on the centre line and moves left as offset goes
        // negative.
        int startX = getMeasuredWidth() / 2 - translateLeft;
        int startY = offsetY + 5;
        int endY = offsetY + centerHeight - 5;
        canvas.save();
        for (int i = 0; i < amplitudes.size(); i++) {

            int amp = AudioUtils.calcVolumeLevel(centerHeight, amplitudes.get(i));
            int lineTop = midVertical - amp;
            int lineBottom = midVertical + amp;
            // clamp overly tall lines to the drawing area
            if (lineTop < startY) {
                lineTop = startY;
                lineBottom = endY;
            }
            canvas.drawLine(startX + translateLeft, lineTop, startX + translateLeft, lineBottom, wavePaint);
            // Each bar shifts the canvas one more step, and the save/restore pair undoes the total
            // so later helpers see only the outer translation.
            canvas.translate(lineDistance, 0);
        }
        canvas.restore();
    }

    public final void drawCenterLine(@NonNull Canvas canvas, int translateLeft) {
        // Subtracting translateLeft cancels the canvas translation, so the line stays at the
        // screen centre during a drag; it ends verticalMargin above the bottom.
        float startX = getMeasuredWidth() / 2 - translateLeft;
        canvas.drawLine(startX, 0, startX, getMeasuredHeight() - verticalMargin, centerLinePaint);
    }

    public final void drawFlags(@NonNull Canvas canvas, int translateLeft) {
        if (flagList == null || flagList.size() == 0) {
            return;
        }
        // Flags are placed at width/2 plus their pixel position on the translated canvas, so they
        // move with the bars.
        int startX = getMeasuredWidth() / 2;
        for (Long flag : flagList) {
            float position = startX + timeToPixel(flag);
            canvas.drawLine(position, verticalMargin, position, getMeasuredHeight() - verticalMargin, flagPaint);
        }

    }

    public final long pixelToTime(int x) {
        if (maxOffset != 0) {
            Math.abs(x);
            throw null;
        }
        return 0;
    }

    public final int timeToPixel(long time) {
        if (soundFile != null) {
            throw null;
        }
        return 0;
    }

    public void setFlagList(List<Long> flagList) {
        // Stores the reference without redrawing; a null list is allowed because drawFlags returns
        // early on null or empty.
        this.flagList = flagList;
    }


    public interface OnSlideListener {
        void onSlide(long offset);

        void onSlideStart();

        void onSlideEnd(long offset);
    }

}
