/*
 * An AppCompatSeekBar that adds its own marks: two outlined circles at the ends of the track,
 * filled dots at flag positions, and a round thumb drawn over the default one. onLayout records
 * the view size and the track width, and setMax copies the max into maxValue. Both are used to map
 * a value to an x position as value * trackWidth / maxValue + paddingLeft. Flags and progress use
 * the same mapping, so they line up along the same track.
 */
package com.zenvivo.recorder.ui.widget.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.zenvivo.recorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于SeekBar的自定义节点控件
 */
public class SelfSeekBar extends AppCompatSeekBar {

    public float viewHeight;
    public float viewWidth;

    public Paint flagPaint;
    public Paint thumbPaint;
    public Paint edgePaint;


    /**
     * Radii in pixels; these fields are static, so they are shared by every instance.
     */
    public static int thumbRadius = 18;
    public static int edgeRadius = 4;
    public static int flagRadius = 4;

    /**
     * Copy of the max passed to setMax; it stays 0 until setMax is called, and then draw() skips
     * the custom thumb.
     */
    public int maxValue;
    public int trackWidth;

    public List<Long> flagList = new ArrayList<>();


    public SelfSeekBar(Context context) {
        super(context);
        initPaints();
    }

    public SelfSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SelfSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        flagPaint = new Paint();
        flagPaint.setStyle(Paint.Style.FILL);
        flagPaint.setColor(getResources().getColor(R.color.colorFlowMarkLineColor));
        flagPaint.setAntiAlias(true);

        edgePaint = new Paint();
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setColor(getResources().getColor(R.color.colorFlowMarkLineColor));
        edgePaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getResources().getColor(R.color.curveModeSlideColor));
        thumbPaint.setAntiAlias(true);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewHeight = getHeight();
        viewWidth = getWidth();

        // Width between the paddings: a 300 px view with 20 px padding on each side gives 260.
        trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        Log.d("SeekBar", "onLayout():mMeasuredHeight:" + viewHeight + ":" + "mMeasuredWidth:"
                + viewWidth + ":" + "getPaddLeft:" + getPaddingLeft() + ":" +
                "getPaddingRight:" + getPaddingRight() + ":" +
                "mWidthLine:" + trackWidth
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.d("SeekBar", "onDraw(Canvas canvas)");
        // End circles are centred half a radius outside the track; with paddingLeft 20 and
        // edgeRadius 4, the left one is at x = 18.
        canvas.drawCircle(getPaddingLeft() - edgeRadius / 2, viewHeight / 2, edgeRadius, edgePaint);
        canvas.drawCircle(getWidth() - getPaddingRight() + edgeRadius / 2, viewHeight / 2, edgeRadius, edgePaint);

        super.onDraw(canvas);
//        要在super.onDraw(canvas)之后
        for (int i = 0; i < flagList.size(); i++) {
            Long flagPosition = flagList.get(i);
            canvas.drawCircle(flagPosition * trackWidth / maxValue + getPaddingLeft(), viewHeight / 2, flagRadius, flagPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Log.d("SeekBar", "draw(Canvas canvas)");
        super.draw(canvas);
//        要在super.draw(canvas)之后，否则会被默认的覆盖
        if (maxValue == 0) {
            return;
        }
        // Int arithmetic, so progress * trackWidth must stay below 2^31; progress 45000 with max
        // 60000 and trackWidth 260 gives x = 195 + paddingLeft.
        canvas.drawCircle((int) (getProgress() * trackWidth / maxValue) + getPaddingLeft(), viewHeight / 2, thumbRadius, thumbPaint);
        // The same circle drawn again with the stroke paint gives the filled thumb an outline.
        canvas.drawCircle((int) (getProgress() * trackWidth / maxValue) + getPaddingLeft(), viewHeight / 2, thumbRadius, edgePaint);
    }

    public void setFlagList(@NonNull List<Long> flagList) {
        // Keeps the caller's list reference and does not redraw, so new flags appear at the next
        // draw.
        this.flagList = flagList;
        Log.d("SeekBar", "setFlagList(iList<Long> audioFlags)" + this.flagList.toString());
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public synchronized void setMax(int max) {
        Log.d("SeekBar", "setMax(int max):" + max);
        // maxValue is updated before the superclass call, so any draw triggered by that call
        // already uses the new max.
        maxValue = max;
        super.setMax(max);
    }

    @Override
    public synchronized void setProgress(int progress) {
        Log.d("SeekBar", "setProgress(int progress)" + progress);
        super.setProgress(progress);
    }

    @Override
    public synchronized int getProgress() {
        return super.getProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
