/*
 * Draws a live volume meter, either as twenty stacked sine curves or as bars scrolling right,
 * chosen by the style attribute. setVolume raises targetAmplitude and sets volumeRising. On each
 * frame, updateWave or updateBars moves amplitude toward that target, then lets it decay to a
 * floor of 3 px for waves or 10 px for bars. onDraw draws the current style and then calls
 * scheduleRedraw. That asks for the next frame after 30 ms for bars and at once for waves, so the
 * view keeps redrawing while animating is true. Wave frames change phase and amplitude only when
 * more than periodDegrees ms have passed since lastTickTime.
 */
package com.zenvivo.recorder.shorthand.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenvivo.recorder.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WaveView extends View {
    public final int waveStyle = 0;
    public final int barStyle = 1;
    public int style;
    public Paint paint;
    public int waveColor = Color.BLACK;

    public int paintColor = Color.BLACK;
    public float waveStrokeWidth = 4F;
    public int volumeScale = 4;
    public float maxVolume = 100F;
    public float phase = 0F;

    public boolean volumeRising = false;
    public float amplitudeFactor = 1F;
    public int periodDegrees = 90;

    /**
     * Current swing in pixels, shared by both styles and changed only by updateWave, updateBars
     * and their floors.
     */
    public float amplitude = 3F;
    public float targetAmplitude = 1F;
    public int waveStep = 1;
    public List<Path> wavePaths = null;
    /**
     * Total rightward scroll of the bar strip in pixels; it grows by 6 on every bar frame.
     */
    public long offset = 50L;
    public float barWidth = 25F;
    public float barGap = 5F;
    public float barHeight = 4F;
    /**
     * Bar rectangles in unshifted coordinates, oldest first; drawBars shifts them all by offset.
     */
    public List<Rect> barRects;
    public long lastTickTime = 0L;
    public boolean animating = true;

    public WaveView(Context context) {
        super(context);
        // This constructor reads no attributes, so style stays 0 (wave) and the twenty paths must
        // be made here.
        wavePaths = new ArrayList(20);
        for (int a = 0; a < 20; a++)
            wavePaths.add(new Path());
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void drawWave(Canvas canvas) {
        updateWave();
        if (paint == null) {
            paint = new Paint();
            paint.setColor(paintColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2F);
        }
        canvas.save();

        int viewHeight = getHeight();
        int viewCenterHeight = viewHeight / 2;
        int wavePathSize = wavePaths.size();
        int a;
        for (a = 0; a < wavePathSize; a++) {
            wavePaths.get(a).reset();
            // Each path restarts at the right edge at mid height, because the points are then
            // added from right to left.
            wavePaths.get(a).moveTo(getWidth(), getHeight() / 2);
        }
        for (a = getWidth() - 1; a >= 0; a -= waveStep) {
            // Envelope 4A·(x/w)·(1 − x/w): zero at both edges and equal to amplitude in the
            // middle. Example: w = 400, x = 200 gives 4A·0.5·0.5 = A.
            amplitudeFactor = amplitude * 4F * a / getWidth() - amplitude * 4F * a * a / getWidth() / getWidth();
            for (int factor = 1; factor <= wavePathSize; factor++) {
                // Every curve is shifted by 1.22^factor degrees, so the curves fan apart; x in
                // pixels is used as degrees and converted to radians.
                double degree = (a - Math.pow(1.22D, factor)) * 3.1415926535897931D / 180D;
                float yOffSet = amplitudeFactor * (float) Math.sin(degree- (double) phase);
                float yOffSetScale = yOffSet * (float) (2 * factor) / (float) wavePathSize;
                // The offset is yOffSet·(2·factor − 15)/n. With n = 20 this goes from −0.65 of the
                // envelope for the first path to +1.25 for the last, and is near zero around
                // factor 7 to 8.
                wavePaths.get(factor - 1).lineTo(a, yOffSetScale - yOffSet * 15F / (float) wavePathSize + (float) viewCenterHeight);
            }
        }
        for (a = 0; a < wavePathSize; a++) {
            // Alpha is index·130/n, so 0 for the first path and 117 for the nineteenth, while the
            // last path is drawn opaque at 255. A path with alpha 0 is skipped.
            int alpha = a != wavePathSize - 1 ? a * 130 / wavePathSize : 255;
            paint.setAlpha(alpha);
            if (paint.getAlpha() > 0)
                canvas.drawPath(wavePaths.get(a), paint);
        }
        canvas.restore();
    }

    public final void drawBars(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(paintColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2F);
        }
        if (barRects == null)
            barRects = new LinkedList();
        // With the default sizes a bar slot is 25 + 5 = 30 px.
        int barSpace = (int) (barWidth + barGap);
        // offset grows by 6, so offset % 30 < 6 is true on exactly one frame in five, and one new
        // bar is added per slot of scroll. Starting from 50, the first bar comes at offset 62.
        if (offset % (long) barSpace < 6L) {
            // Subtracting offset cancels the translate on the canvas. Example: at offset 62 the
            // bar spans −95..−70, and it is drawn at −33..−8, just left of the view, then slides
            // right as offset grows.
            int leftInit = (int) (barWidth * -1F - 10F - offset + offset % (long) barSpace);
            // The bar height is barHeight plus the amplitude captured when the bar is added; at
            // the 10 px floor, only barHeight is used.
            int topInit = (int) ((float) (getHeight() / 2) - barHeight / 2F - (amplitude == 10F ? 0F : amplitude / 2F));
            int rightInit = (int) (-10L - offset + offset % (long) barSpace);
            int bottomInit = (int) ((float) (getHeight() / 2) + barHeight / 2F + (amplitude == 10F ? 0F : amplitude / 2F));

            Rect rect = new Rect(leftInit, topInit, rightInit, bottomInit);
            // Keeps just enough bars to cover the width plus two, dropping the oldest, which is
            // already off the right edge.
            if (barRects.size() > getWidth() / (barWidth + barGap) + 2F)
                barRects.remove(0);
            barRects.add(rect);
        }
        canvas.translate(offset, 0F);
        for (int index = barRects.size() - 1; index >= 0; index--)
            canvas.drawRect(barRects.get(index), paint);

        // Updates after drawing, so the new offset and amplitude take effect on the next frame.
        updateBars();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.voiceView);

        style = mTypedArray.getInt(R.styleable.voiceView_wave_style, 0);

        paintColor = mTypedArray.getColor(R.styleable.voiceView_paint_color, Color.BLACK);
        maxVolume = mTypedArray.getFloat(R.styleable.voiceView_max_volume, 100F);
        volumeScale = mTypedArray.getInt(R.styleable.voiceView_volume_scaling, 4);
        // Bar sizes are read only for bar style. The wave settings and the twenty paths are set up
        // only otherwise, so wavePaths stays null in bar style, where drawWave is never called.
        if (style == barStyle) {
            barWidth = mTypedArray.getDimension(R.styleable.voiceView_bar_width, 25F);
            barGap = mTypedArray.getDimension(R.styleable.voiceView_bar_gap, 5F);
            barHeight = mTypedArray.getDimension(R.styleable.voiceView_bar_height, 4F);
        } else {
            waveColor = mTypedArray.getColor(R.styleable.voiceView_wave_color, Color.BLACK);
            waveStrokeWidth = mTypedArray.getDimension(R.styleable.voiceView_wave_stroke_width, 4F);
            periodDegrees = mTypedArray.getInt(R.styleable.voiceView_wave_degrees, 90);
            waveStep = mTypedArray.getInt(R.styleable.voiceView_wave_step, 1);
            wavePaths = new ArrayList(20);
            for (int a = 0; a < 20; a++)
                wavePaths.add(new Path());

        }
        mTypedArray.recycle();
    }

    public final void updateWave() {
        if (lastTickTime == 0L) {
            lastTickTime = System.currentTimeMillis();
            phase += 1.5D;
        } else if (System.currentTimeMillis() - lastTickTime > (long) periodDegrees) {
            lastTickTime = System.currentTimeMillis();
            phase += 1.5D;
        } else {
            return;
        }
        // Rises by height/30 per tick while it is below target and the rise flag is set. Once the
        // rise stops, it falls by height/30, or by height/60 when it is below height/30. Example:
        // at a height of 300 the steps are 10 and 5 px, using integer division.
        if (amplitude < targetAmplitude && volumeRising)
            amplitude += getHeight() / 30;
        else {
            volumeRising = false;
            if (amplitude <= 3F)
                amplitude = 3F;
            else if (amplitude < getHeight() / 30)
                amplitude -= getHeight() / 60;
            else
                amplitude -= getHeight() / 30;
        }
    }

    public final void updateBars() {
        // Scrolls 6 px per bar frame; bars get the same rise and decay as waves, but with a floor
        // of 10 px.
        offset += 6L;
        if (amplitude < targetAmplitude && volumeRising)
            amplitude += getHeight() / 30;
        else {
            volumeRising = false;
            if (amplitude <= 10F)
                amplitude = 10F;
            else if (amplitude < getHeight() / 30)
                amplitude -= getHeight() / 60;
            else
                amplitude -= getHeight() / 30;
        }
    }

    public void scheduleRedraw() {
        if (animating)
            if (style == barStyle)
                postInvalidateDelayed(30L);
            else
                invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (style == barStyle)
            drawBars(canvas);
        else
            drawWave(canvas);
        scheduleRedraw();
    }

    public void setVolume(int volume) {
        // Quiet input is ignored: with the defaults the threshold is 100·4/25 = 16. Example:
        // volume 50 at a height of 300 sets the target to 50·300/2/100 = 75 px.
        if ((float) volume > (maxVolume * (float) volumeScale) / 25F) {
            volumeRising = true;
            targetAmplitude = (volume * getHeight()) / 2 / maxVolume;
        }
    }

}
