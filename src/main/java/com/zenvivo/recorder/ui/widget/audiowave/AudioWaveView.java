/*
 * Draws a recording display in one of two styles chosen by displayStyle. Style 0 draws a row of
 * volume bars scaled vertically by rateY. Any other style draws a waveform left of centre, tick
 * dots right of centre, a cursor at the centre, a dashed track along the bottom and flag markers.
 * Volumes come from the list given to setVolList, and flags are stored as x offsets computed from
 * times. draw shifts the canvas by translateX before any of this, while start, pause and stop run
 * the recording clock and updateTask.
 */
package com.zenvivo.recorder.ui.widget.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.view.widget.audiowave.AudioRecordHelper;
import com.zenvivo.recorder.view.widget.audiowave.WaveLineUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioWaveView extends View {
    /**
     * Held by reference, not copied, so stop also empties the caller's list.
     */
    public List<Integer> volumeList;
    public int barWidth;
    public int barGap;
    public int barStep;
    public int halfWidth;
    public int maxHeight;
    public int thumbRadius;
    public int dotRadius;
    /**
     * Horizontal offset applied to the whole canvas in draw and passed to each draw method as
     * fromX.
     */
    public int translateX;
    public int baseY;
    public int dashLength;
    public float rateY = 1.0F;
    public long startTime;

    /**
     * 已经录制时间,单位毫秒,不包括暂停的
     */
    public long accumulatedTime;
    public int cursorWidth;

    public boolean recording;
    public Paint cursorPaint;
    public Paint volumePaint;
    public Paint guidePaint;
    public Paint flagPaint;
    public Paint tickPaint;
    public Paint trackPaint;

    /**
     * Posted by start after 40 ms, and removed by pause and stop.
     */
    public Runnable updateTask = new WaveUpdateTask(this);
    /**
     * Holds x offsets from convertTimeToX, not raw times.
     */
    public List<Integer> flagTimes;
    /**
     * 0 selects the bar display; every other value selects the waveform display.
     */
    public int displayStyle;

    public AudioRecordHelper recordHelper;

    public AudioWaveView(Context context) {
        super(context);
        init();
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Sizes are given in dp, converted to pixels for the current display and truncated to int;
        // at density 2, 2 dp becomes 4 px.
        cursorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        barGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        dashLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        thumbRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        dotRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        volumePaint = new Paint();
        volumePaint.setColor(getResources().getColor(R.color.colorPrimary));
        volumePaint.setAntiAlias(true);
        volumePaint.setStrokeWidth(barWidth);
        volumePaint.setStrokeCap(Paint.Cap.ROUND);

        cursorPaint = new Paint();
        cursorPaint.setColor(Color.parseColor("#FF5b52"));
        cursorPaint.setAntiAlias(true);

        // With 2 dp bars and 4 dp gaps, each bar takes 6 dp of horizontal space.
        barStep = barGap + barWidth;

        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor("#A55BBCFF"));
        tickPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#006bFF"));
        PathEffect effects = new DashPathEffect(new float[]{dashLength, dashLength}, 1);
        trackPaint.setPathEffect(effects);

        guidePaint = new Paint();
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(Color.parseColor("#006bFF"));
        guidePaint.setStrokeWidth(2);

        flagPaint = new Paint();
        flagPaint.setColor(Color.parseColor("#006bFF"));
        flagTimes = new ArrayList<>();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both keep a 22 px margin: baseY is the bottom line for the track, cursor and flags, and
        // halfWidth is how far left of centre the waveform and flags may reach.
        baseY = getMeasuredHeight() - 22;
        halfWidth = getMeasuredWidth() / 2 - 22;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Style 0 is rateY times 100 dp tall and other styles a fixed 150 dp; the width spec
        // passes through unchanged.
        int height = displayStyle == 0 ? MeasureSpec.makeMeasureSpec((int) (rateY * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * 提供对外的方法
     */
    public void start() {
        recording = true;
        startTime = System.currentTimeMillis();
        postDelayed(updateTask, 40L);
    }

    public void setAudioRecordHelper(AudioRecordHelper helper) {
        recordHelper = helper;
    }



    public void stop() {
        removeCallbacks(updateTask);
        recording = false;
        startTime = 0;
        accumulatedTime = 0;
        flagTimes.clear();
        if (volumeList != null) {
            volumeList.clear();
        }
    }

    public void pause() {
        removeCallbacks(updateTask);
        recording = false;
        // Adds the time since the last start, so recording 3 s, pausing, then recording 2 s and
        // pausing gives 5000 ms.
        accumulatedTime += System.currentTimeMillis() - startTime;
        startTime = 0;
    }

    public void addFlag(long time) {
        Log.d("addFlag : time = " + time);
        // This total is only logged; the stored flag position comes from the time argument alone.
        Log.d("addFlag : timeAllSum = " + (accumulatedTime + System.currentTimeMillis() - startTime));
        flagTimes.add(convertTimeToX(time));
    }

    public void setCurrentStyle(int currentStyle) {
        if (displayStyle != currentStyle) {
            displayStyle = currentStyle;
            // onMeasure bases the height on the style, so only a real change forces a new layout.
            requestLayout();
        }
    }

    public void setRateY(float rate) {
        if (rateY != rate) {
            rateY = rate;
            requestLayout();
        }
    }

    public void setVolList(List<Integer> list) {
        volumeList = list;
    }

    public final int convertTimeToX(long time) {
        // Each 200 time units advance one bar step, less one step: with barStep 6 px, time 1000
        // gives 1000 * 6 / 200 - 6 = 24 px.
        return (int) (time * barStep / 200L) - barStep;
    }

    public final void drawBars(Canvas canvas, int fromX) {
        if (volumeList == null || volumeList.size() == 0) return;
        // Bars stay in a band 20 px inside maxHeight at each edge; with maxHeight 100 px, midY is
        // 50, the band runs from 20 to 80 and maxBarHeight is 60.
        int midY = maxHeight / 2;
        int min32y = 20;
        int max32y = maxHeight - min32y;
        int maxBarHeight = max32y - min32y;
        int endX = getMeasuredWidth() - 20;
        canvas.save();
        for (int i = 0; i < volumeList.size(); i++) {
            Integer vol = volumeList.get(i);
            if (vol == null) continue;
            int barHeight = WaveLineUtils.getHeight(maxBarHeight, vol);
            /** 这里y坐标超出了xml文件绘制的区域。所以，需要限制最大值。*/
            int fromY = midY - barHeight;
            int toY = midY + barHeight;
            // A bar that would rise above the band is drawn over the whole band, 20 to 80 in that
            // example, rather than being cut at the top only.
            if (fromY < min32y) {
                fromY = min32y;
                toY = max32y;
            }
            // Each bar is drawn at width - 20 on a canvas moved one step right per bar, so bar i
            // lands at width - 20 + i * barStep before translateX.
            canvas.drawLine(endX, fromY, endX, toY, volumePaint);
            canvas.translate(barStep, 0);
        }
        canvas.restore();
    }

    public final void drawWaveform(Canvas canvas, int fromX) {
        if (volumeList == null || volumeList.size() == 0) return;

        int realHeight = getMeasuredHeight();
        // The waveform takes the middle two thirds of the height: at 150 px it is 100 px tall,
        // from startY 25 to maxY 125, with its centre at 75 and bars clamped to 30..120.
        int waveformHeight = 2 * realHeight / 3;
        int startY = (realHeight - waveformHeight) / 2;
        int midY = waveformHeight / 2 + startY;
        int minY = startY + 5;
        int maxY = waveformHeight + startY;
        int innerMaxY = maxY - 5;
        int curX = getMeasuredWidth() / 2;

        // These bounds are offset by -fromX, so after draw's translation the clip covers the
        // screen strip from halfWidth left of centre up to the centre.
        int clipStart = getMeasuredWidth() / 2 - halfWidth - fromX;
        int clipEnd = getMeasuredWidth() / 2 - fromX;

        canvas.save();
        Rect waveRect = new Rect(clipStart, startY, clipEnd, maxY);
        canvas.clipRect(waveRect);

        for (int i = 0; i < volumeList.size(); i++) {
            Integer vol;
            if (i >= volumeList.size()) {
                vol = 5;
            } else {
                if ((vol = volumeList.get(i)) == null) continue;
            }

            int barHeight = WaveLineUtils.getHeight(waveformHeight, vol);
            /** 这里y坐标超出了xml文件绘制的区域。所以，需要限制最大值。*/
            int fromY = midY - barHeight;
            int toY = midY + barHeight;
            if (fromY < minY) {
                fromY = minY;
                toY = innerMaxY;
            }
            // Bars start at the centre in canvas space and step right, so only those that
            // translateX has moved left of centre fall inside the clip.
            canvas.drawLine(curX, fromY, curX, toY, volumePaint);
            canvas.translate(barStep, 0);
        }
        canvas.restore();

        int midX = getMeasuredWidth() / 2;
        // fromX / barStep is integer division before rounding: with fromX -60 and barStep 6,
        // fromIndex is 10, and the first dot sits at canvas x midX + 60, which is the screen
        // centre.
        int fromIndex = Math.round(-fromX / barStep);

        // This is enough dots to fill halfWidth plus two spare, clipped to the strip right of
        // centre.
        int count = (halfWidth) / barStep + 2;
        canvas.save();
        Rect tickRect = new Rect(midX - fromX, startY, midX + halfWidth - fromX, maxY);
        canvas.clipRect(tickRect);

        canvas.translate(fromIndex * barStep, 0);
        for (int i = fromIndex; i <= fromIndex + count; i++) {
            canvas.drawCircle(midX, midY, barWidth / 2, tickPaint);
            canvas.translate(barStep, 0);
        }
        canvas.restore();
    }

    public final void drawCursor(Canvas canvas, int fromX) {
        int curX = getMeasuredWidth() / 2 - fromX;
        cursorPaint.setStrokeWidth(cursorWidth);
        canvas.drawLine(curX, 20, curX + 2, baseY, cursorPaint);
    }

    public final void drawFlags(Canvas canvas, int fromX) {
        int midX;
        if (flagTimes == null || flagTimes.size() == 0) return;
        midX = getMeasuredWidth() / 2;
        canvas.save();

        // This is the same left-of-centre clip as the waveform, so flags appear only over the
        // recorded part.
        int clipStart = getMeasuredWidth() / 2 - halfWidth - fromX;
        int clipEnd = getMeasuredWidth() / 2 - fromX;

        Rect flagRect = new Rect(clipStart, 0, clipEnd, getMeasuredHeight());
        canvas.clipRect(flagRect);
        //只绘制当前可见区域的标记。
        for (Integer flag : flagTimes) {
            // Each flag is a vertical line from a top dot at dotRadius + 20 down toward a bottom
            // dot on baseY, at x = offset plus centre.
            canvas.drawLine(flag + midX, dotRadius + 20, flag + midX, getMeasuredHeight() - dotRadius - 20, flagPaint);
            canvas.drawCircle(flag + midX, dotRadius + 20, dotRadius, flagPaint);
            canvas.drawCircle(flag + midX, baseY, dotRadius, flagPaint);
        }
        canvas.restore();
    }

    public final void drawTrack(Canvas canvas, int fromX) {
        // minX and maxX cancel fromX, so the track stays 20 px in from each screen edge while the
        // rest scrolls.
        int minX = -fromX + 20;
        int maxX = -fromX + getMeasuredWidth() - 20;
        // The thumb is centred at this x plus thumbRadius, roughly the middle of the track.
        int thumbX = (minX + maxX - dotRadius * 3) / 2;
        Path path = new Path();
        path.moveTo(minX + dotRadius * 2, baseY);
        path.lineTo(maxX - dotRadius * 2, baseY);
        canvas.drawPath(path, trackPaint);
        canvas.drawCircle(minX + dotRadius, baseY, dotRadius, guidePaint);
        canvas.drawCircle(maxX - dotRadius, baseY, dotRadius, guidePaint);
        canvas.drawCircle(thumbX + thumbRadius, baseY, thumbRadius, guidePaint);

        // A smaller white disc over the outlined thumb makes the thumb look hollow.
        Paint fillPaint = new Paint();
        fillPaint.setStrokeWidth(thumbRadius - 2);
        fillPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX + thumbRadius, baseY, thumbRadius - 2, fillPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // This shift is why each draw method subtracts fromX wherever it needs a fixed screen
        // position.
        canvas.translate(translateX, 0);
        if (displayStyle == 0) {
            if (rateY != 1) {
                Matrix matrix = new Matrix();
                matrix.setScale(1, rateY);
                // Bars are laid out for the unscaled maxHeight and scaled about y = 0 to fit the
                // measured height.
                canvas.concat(matrix);
            }
            drawBars(canvas, translateX);
        } else {
            drawWaveform(canvas, translateX);
            drawCursor(canvas, translateX);
            drawTrack(canvas, translateX);
            drawFlags(canvas, translateX);
        }
    }

}
