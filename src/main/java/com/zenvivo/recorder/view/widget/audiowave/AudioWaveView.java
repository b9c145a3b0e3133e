/*
 * Draws a scrolling audio waveform from a list of volume values, in one of two styles. start()
 * records a start time and posts a runnable every 40 ms that turns the elapsed recording time into
 * a horizontal offset, and draw() shifts the canvas by that offset so that bars laid out at fixed
 * spacing move left across the view. pause() adds the elapsed time to a running total so scrolling
 * resumes where it stopped; stop() resets the totals and clears the flags and the volume list. The
 * default style draws only bars, optionally squashed vertically by rateY, while the expanded style
 * adds a fixed red line, a dashed time line, placeholder dots and flag lines.
 */
package com.zenvivo.recorder.view.widget.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioWaveView extends View {
    private static final String TAG = "AudioWaveView";

    /**
     * Used twice: as a dp value converted into redLineWidth, and as a raw pixel offset for the end
     * point of the red line in drawRedLine.
     */
    public static final int RED_LINE_PX = 2;

    public static final int VIEW_DEFAULT_STYLE_HEIGHT_DP = 100;
    public static final int VIEW_RED_LINE_STYLE_HEIGHT_DP = 150;
    public static final int VIEW_DEFAULT_STYLE_WIDTH_DP = 210;
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_EXPANDED = 1;

    /**
     * Vertical scale for the default style: it multiplies the measured height in onMeasure and
     * scales the bars in draw.
     */
    private float rateY = 1f;

    private int currentStyle;

    private int redLineWidth;
    private int redLineEndY;
    private Paint redLinePaint;

    private int lineWidth;
    private Paint waveLinePaint;

    private Paint pointPaint;
    private int lineSpace;
    /**
     * Horizontal step between bars, lineSpace + lineWidth; together with the divisor 200 in the
     * runnable and in convertTimeToXposition, one step stands for 200 ms.
     */
    private int lineDistance;

    private int timeLineWidth;
    private int distance;
    private Paint timeLinePaint;
    private int timeCenterCircleRadius;
    private int timeCircleRadius;
    private Paint timeCirclePaint;

    private Paint flagLinePaint;

    /**
     * Width of the clipped strip left of the horizontal centre in which expanded-style bars and
     * flags are shown; set in onLayout.
     */
    private int waveLineVisibleContentWidth;

    private List<Integer> volList;
    /**
     * X offsets measured from the horizontal centre, in the same unscrolled coordinates as the
     * bars.
     */
    private List<Integer> flagList;

    /**
     * translateX is the current scroll offset in px; timeAllSum is the ms from earlier running
     * periods; startTime is when the current period began, and 0 while not running.
     */
    private int translateX;
    private long timeAllSum;
    private long startTime;
    private boolean isMove;

    private AudioRecordHelper audioRecordHelper;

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

    /**
     * A style change alters the measured height, so a new layout pass is requested rather than
     * just a redraw.
     */
    public void setCurrentStyle(int currentStyle) {
        if (this.currentStyle != currentStyle) {
            this.currentStyle = currentStyle;
            requestLayout();
        }
    }

    /**
     * Only the reference is kept and no redraw is requested; stop() clears this same list.
     */
    public void setVolList(List<Integer> volList) {
        this.volList = volList;
    }

    public void setRateY(float rateY) {
        if (this.rateY != rateY) {
            this.rateY = rateY;
            requestLayout();
        }
    }

    public void setAudioRecordHelper(AudioRecordHelper audioRecordHelper) {
        this.audioRecordHelper = audioRecordHelper;
    }

    /**
     * Each dp size is converted to pixels by display density, and the int cast truncates: for
     * example, 2 dp at density 2.625 gives 5.25, stored as 5.
     */
    private void init() {
        redLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RED_LINE_PX,
                getResources().getDisplayMetrics());
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f,
                getResources().getDisplayMetrics());
        lineSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                getResources().getDisplayMetrics());
        timeLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                getResources().getDisplayMetrics());
        timeCenterCircleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f,
                getResources().getDisplayMetrics());
        timeCircleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                getResources().getDisplayMetrics());
        distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f,
                getResources().getDisplayMetrics());

        waveLinePaint = new Paint();
        waveLinePaint.setColor(getResources().getColor(R.color.wave_line_color));
        waveLinePaint.setAntiAlias(true);
        waveLinePaint.setStrokeWidth(lineWidth);
        waveLinePaint.setStrokeCap(Paint.Cap.ROUND);

        redLinePaint = new Paint();
        redLinePaint.setColor(Color.parseColor("#FF5b52"));
        redLinePaint.setAntiAlias(true);

        // Must come after lineSpace and lineWidth are computed, since it is derived from both.
        lineDistance = lineSpace + lineWidth;

        pointPaint = new Paint();
        pointPaint.setColor(Color.parseColor("#A55BBCFF"));
        pointPaint.setAntiAlias(true);

        timeLinePaint = new Paint();
        timeLinePaint.setStyle(Paint.Style.STROKE);
        timeLinePaint.setStrokeCap(Paint.Cap.ROUND);
        timeLinePaint.setColor(Color.parseColor("#006bFF"));
        // Dashes and gaps are both timeLineWidth long, with a phase of 1.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{timeLineWidth, timeLineWidth}, 1);
        timeLinePaint.setPathEffect(pathEffect);

        timeCirclePaint = new Paint();
        timeCirclePaint.setStyle(Paint.Style.STROKE);
        timeCirclePaint.setColor(Color.parseColor("#006bFF"));
        timeCirclePaint.setStrokeWidth(2);

        flagLinePaint = new Paint();
        flagLinePaint.setColor(Color.parseColor("#006bFF"));
        flagList = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to EXACTLY whatever the parent spec says; only the width spec is
        // passed through unchanged.
        int heightMode = MeasureSpec.EXACTLY;
        int heightSize;
        if (currentStyle == STYLE_DEFAULT) {
            // For example, 100 dp at density 3 is 300 px, and with rateY 0.5 the view is 150 px
            // tall.
            heightSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIEW_DEFAULT_STYLE_HEIGHT_DP,
                    getResources().getDisplayMetrics()) * rateY);
        } else {
            heightSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIEW_RED_LINE_STYLE_HEIGHT_DP,
                    getResources().getDisplayMetrics());
        }
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The red line, the dashed time line and the lower flag circles all end at 22 px above the
        // bottom.
        redLineEndY = getMeasuredHeight() - 22;

        // For example, a width of 1080 gives 518 px of visible wave to the left of the centre.
        waveLineVisibleContentWidth = getMeasuredWidth() / 2 - 22;
    }

    private Runnable refreshViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isMove) {
                return;
            }
            // For example, 3000 ms already stored plus 1000 ms since start gives 4000; with
            // lineDistance 18, translateX = -4000 * 18 / 200 = -360.
            int refreshTimeAllSum = (int) (timeAllSum + System.currentTimeMillis() - startTime);
            translateX = -(refreshTimeAllSum) * lineDistance / 200;

            invalidate();
            // The runnable re-posts itself while isMove holds; pause() and stop() both remove it
            // and clear isMove, so a run that was already queued returns early.
            postDelayed(this, 40);
        }
    };

    public void start() {
        isMove = true;
        startTime = System.currentTimeMillis();

        postDelayed(refreshViewRunnable, 40);
    }

    /**
     * The startTime check means a second pause adds no time, because the first pause set startTime
     * to 0.
     */
    public void pause() {
        removeCallbacks(refreshViewRunnable);
        isMove = false;
        if (startTime != 0) {
            timeAllSum = timeAllSum + System.currentTimeMillis() - startTime;
        }
        startTime = 0;
    }

    /**
     * The time totals go back to zero, and the volume list passed to setVolList is emptied in
     * place.
     */
    public void stop() {
        removeCallbacks(refreshViewRunnable);
        isMove = false;
        startTime = 0;
        timeAllSum = 0;
        flagList.clear();
        if (volList != null) {
            volList.clear();
        }
    }

    /**
     * The parameter hides the field: the given ms value is converted to an x offset, and the
     * second log line shows the view's own running total for comparison.
     */
    public void addFlag(long timeAllSum) {
        LogUtils.d("addFlag : time = " + timeAllSum);
        LogUtils.d("addFlag : timeAllSum = " + (this.timeAllSum + System.currentTimeMillis() -
                startTime));
        flagList.add(convertTimeToXposition(timeAllSum));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // All later drawing is shifted by translateX; helpers that must stay fixed on screen
        // subtract translateX from their x coordinates.
        canvas.translate(translateX, 0);
        if (currentStyle == STYLE_DEFAULT) {
            if (rateY != 1f) {
                Matrix verticalMatrix = new Matrix();
                verticalMatrix.setScale(1, rateY);
                // Scales about y = 0, then moves down by distance * (1 - rateY) / 2; for example,
                // 300 px and 0.5 give a shift of 75 px.
                verticalMatrix.postTranslate(0, distance * (1 - rateY) / 2f);
                canvas.concat(verticalMatrix);
            }
            drawDefaultStyleWaveLine(canvas, translateX);
        } else {
            drawExpandedStyleWaveLine(canvas, translateX);
            drawRedLine(canvas, translateX);
            drawTimeLine(canvas, translateX);
            drawFlagLine(canvas, translateX);
        }
    }

    private void drawFlagLine(Canvas canvas, int translateX) {
        if (flagList == null || flagList.size() == 0) {
            return;
        }
        int leftSpace = 20;
        int centerX = getMeasuredWidth() / 2;

        canvas.save();
        // The clip runs from the centre minus the visible width up to the centre, with translateX
        // subtracted to pin it on screen, so any flag to the right of the centre is hidden.
        int clipLeft = getMeasuredWidth() / 2 - waveLineVisibleContentWidth - translateX;
        int clipRight = getMeasuredWidth() / 2 - translateX;

        canvas.clipRect(new Rect(clipLeft,
                0, clipRight, getMeasuredHeight()));

        for (Integer xPosition : flagList) {
            // Each flag is a vertical line with a circle at its top and a second circle at
            // redLineEndY.
            canvas.drawLine(xPosition + centerX, leftSpace + timeCircleRadius,
                    xPosition + centerX, getMeasuredHeight() - timeCircleRadius - leftSpace,
                    flagLinePaint);
            canvas.drawCircle(xPosition + centerX, leftSpace + timeCircleRadius, timeCircleRadius, flagLinePaint);
            canvas.drawCircle(xPosition + centerX, redLineEndY, timeCircleRadius, flagLinePaint);
        }
        canvas.restore();
    }

    private int convertTimeToXposition(long timeAllSum) {
        // Uses the same 200 ms-per-step scale as the scroll, minus one step: for example, 1000 ms
        // with lineDistance 18 gives 90 - 18 = 72.
        return (int) (timeAllSum * lineDistance / 200) - lineDistance;
    }

    private void drawTimeLine(Canvas canvas, int translateX) {
        int y = redLineEndY;

        int leftSpace = 20;
        // Subtracting translateX cancels the canvas shift, so the time line stays still while the
        // bars scroll.
        int left = leftSpace - translateX;
        int right = getMeasuredWidth() - leftSpace - translateX;
        // This is the midpoint less 1.5 small radii; the large circle is then drawn centred at
        // centerX + timeCenterCircleRadius.
        int centerX = (left + right - timeCircleRadius * 3) / 2;

        Path path = new Path();
        path.moveTo(left + timeCircleRadius * 2, y);
        path.lineTo(right - timeCircleRadius * 2, y);
        canvas.drawPath(path, timeLinePaint);

        canvas.drawCircle(left + timeCircleRadius, y, timeCircleRadius, timeCirclePaint);
        canvas.drawCircle(right - timeCircleRadius, y, timeCircleRadius, timeCirclePaint);

        canvas.drawCircle(centerX + timeCenterCircleRadius, y, timeCenterCircleRadius, timeCirclePaint);

        // A default Paint fills, so this draws a solid white disc 2 px smaller inside the outlined
        // ring, leaving only a thin ring visible.
        Paint paint = new Paint();
        paint.setStrokeWidth(timeCenterCircleRadius - 2);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX + timeCenterCircleRadius, y, timeCenterCircleRadius - 2, paint);
    }

    private void drawRedLine(Canvas canvas, int translateX) {
        // Pinned to the screen centre; because the end point is RED_LINE_PX raw pixels further
        // right, the line leans slightly.
        int x = getMeasuredWidth() / 2 - translateX;
        redLinePaint.setStrokeWidth(redLineWidth);
        canvas.drawLine(x, 20, x + RED_LINE_PX, redLineEndY, redLinePaint);
    }

    private void drawExpandedStyleWaveLine(Canvas canvas, int translateX) {
        if (volList == null || volList.size() == 0) {
            return;
        }
        int canvasHeight = getMeasuredHeight();

        // Bars stay within the middle two thirds: for example, a height of 450 gives usefulHeight
        // 300, baseTop 75 and centerY 225.
        int usefulHeight = canvasHeight * 2 / 3;
        int baseTop = (canvasHeight - usefulHeight) / 2;
        int centerY = baseTop + usefulHeight / 2;

        int internalSpace = 5;
        int effectBaseTop = baseTop + internalSpace;
        int effectBaseBottom = baseTop + usefulHeight - internalSpace;

        int x = getMeasuredWidth() / 2;

        canvas.save();
        int clipLeft = getMeasuredWidth() / 2 - waveLineVisibleContentWidth - translateX;
        int clipRight = getMeasuredWidth() / 2 - translateX;
        canvas.clipRect(new Rect(clipLeft, baseTop, clipRight, baseTop + usefulHeight));

        for (int i = 0; i < volList.size(); i++) {
            int vol;
            if (i < volList.size()) {
                // A null entry is skipped without the translate below, so every later bar moves
                // one step left.
                if (volList.get(i) == null) {
                    continue;
                }
                vol = volList.get(i);
            } else {
                vol = 5;
            }
            int height = WaveLineUtils.getHeight(usefulHeight, vol);

            int top = centerY - height;
            int bottom = centerY + height;

            // Only the top is tested; when a bar is too tall, both ends snap to the inner bounds
            // of the useful band.
            if (top < effectBaseTop) {
                top = effectBaseTop;
                bottom = effectBaseBottom;
            }

            canvas.drawLine(x, top, x, bottom, waveLinePaint);
            // Each bar is one step right of the previous one, starting at the centre, so as
            // translateX becomes more negative the newest bars reach the centre.
            canvas.translate(lineDistance, 0);
        }
        canvas.restore();

        int pointY = centerY;
        int centerX = getMeasuredWidth() / 2;
        int pointVisible = waveLineVisibleContentWidth;
        // The division is integer division, so Math.round gets a whole number: for example,
        // translateX -360 with lineDistance 18 gives index 20, the step now under the centre.
        int startPointPosition = Math.round(-translateX / lineDistance);
        // The number of steps that fit in the visible width, plus 2 for partly visible steps at
        // the edges.
        int validPointCount = pointVisible / lineDistance + 2;

        canvas.save();
        // Dots are clipped to the strip right of the centre, where no bars are shown.
        canvas.clipRect(new Rect(centerX - translateX, baseTop,
                centerX + pointVisible - translateX, baseTop + usefulHeight));

        canvas.translate(lineDistance * startPointPosition, 0);
        for (int i = startPointPosition; i <= startPointPosition + validPointCount; i++) {
            canvas.drawCircle(centerX, pointY, lineWidth / 2, pointPaint);
            canvas.translate(lineDistance, 0);
        }
        canvas.restore();
    }

    private void drawDefaultStyleWaveLine(Canvas canvas, int translateX) {
        if (volList == null || volList.size() == 0) {
            return;
        }
        int centerY = getMeasuredHeight() / 2;

        int internalSpace = 20;
        int effectBaseTop = internalSpace;
        int effectBaseBottom = getMeasuredHeight() - internalSpace;

        // For example, a height of 300 leaves 260 px for bars between the 20 px margins.
        int usefulHeight = getMeasuredHeight() - internalSpace * 2;

        // The first bar starts 20 px inside the right edge and later bars follow to its right, so
        // bars come into view only as translateX scrolls them left.
        int x = getMeasuredWidth() - internalSpace;

        canvas.save();

        for (int i = 0; i < volList.size(); i++) {
            Integer vol = volList.get(i);
            // A null entry is skipped without advancing x, so the following bars close the gap.
            if (vol == null) {
                continue;
            }
            int height = WaveLineUtils.getHeight(usefulHeight, vol);

            int top = centerY - height;
            int bottom = centerY + height;

            if (top < effectBaseTop) {
                top = effectBaseTop;
                bottom = effectBaseBottom;
            }

            canvas.drawLine(x, top, x, bottom, waveLinePaint);
            canvas.translate(lineDistance, 0);
        }
        canvas.restore();
    }

}
