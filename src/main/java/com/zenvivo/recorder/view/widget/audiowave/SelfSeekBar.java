/*
 * Draws a seek bar with two small end-cap circles, a dot per flagged time and its own thumb circle
 * painted over the platform's. Positions come from the track width cached in onLayout and the
 * duration stored by setMax: x is the progress or flag time scaled by mWidthLine over the
 * duration, plus the left padding. Until setMax is called with a non-zero value, only the end caps
 * are drawn.
 */
package com.zenvivo.recorder.view.widget.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.zenvivo.recorder.R;

import java.util.ArrayList;
import java.util.List;

public class SelfSeekBar extends AppCompatSeekBar {

    /**
     * Set only through setMax; progress and flag times share its units.
     */
    private int mRecordDuration;// 文件的总时长
    private List<Long> mAudioFlags = new ArrayList<>();// 标记打点
    private float mMeasuredHeight, mMeasuredWidth;
    private int mWidthLine;
    private Paint flagPaint;
    private Paint mThumbPaint;
    private Paint sidePaint;

    /**
     * Radii are raw pixels, not scaled by density.
     */
    private static int flagRadius = 4;
    private static int sideRadius = 4;
    private static int mThumRadius = 18;

    public SelfSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SelfSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelfSeekBar(Context context) {
        super(context);
        initView();
    }

    /**
     *  初始化画笔
     */
    private void initView() {
        flagPaint = new Paint();
        flagPaint.setStyle(Paint.Style.FILL);
        flagPaint.setColor(getResources().getColor(R.color.play_record_seekbar));
        flagPaint.setAntiAlias(true); // 设置画笔的锯齿状效果

        sidePaint = new Paint(); // 两端圆圈及进度块边框画笔
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setColor(getResources().getColor(R.color.play_record_seekbar));
        sidePaint.setAntiAlias(true);

        mThumbPaint = new Paint(); // 进度块画笔
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(getResources().getColor(R.color.bg_detail_activity_seekbar_right));
        mThumbPaint.setAntiAlias(true);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mMeasuredHeight = getHeight();
        mMeasuredWidth = getWidth();
        // Track length between paddings; a width of 1000 with 50 px padding on each side gives
        // 900.
        mWidthLine = getWidth() - getPaddingLeft() - getPaddingRight();
        Log.d("SeekBar", "onLayout():mMeasuredHeight:"+mMeasuredHeight+":mMeasuredWidth:"+mMeasuredWidth+"" +
                ":getPaddLeft:"+getPaddingLeft()+":getPaddingRight:"+getPaddingRight()+":mWidthLine:"+mWidthLine);
    }

    /**
     * The custom thumb is painted after super.draw, so it sits on top of everything the base
     * draws, filled first and then outlined: progress 15000 of max 60000 on a 900 px track with 50
     * px left padding lands at x = 275.
     */
    @Override
    public void draw(Canvas canvas) {
        Log.d("SeekBar", "draw(Canvas canvas)");
        super.draw(canvas);
        if(mRecordDuration==0){
            return;
        }

        canvas.drawCircle((long) getProgress() * mWidthLine / mRecordDuration + getPaddingLeft(),
                mMeasuredHeight / 2, mThumRadius, mThumbPaint);
        canvas.drawCircle((long) getProgress() * mWidthLine / mRecordDuration + getPaddingLeft(),
                mMeasuredHeight / 2, mThumRadius, sidePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("SeekBar", "onDraw(Canvas canvas)");

        // End caps are drawn before super.onDraw so the track is painted over them; each is
        // shifted half a radius outward from the track ends.
        canvas.drawCircle(getPaddingLeft() - sideRadius / 2,mMeasuredHeight/2, sideRadius, sidePaint);
        canvas.drawCircle( getWidth() - getPaddingRight()+ sideRadius/2, mMeasuredHeight / 2, sideRadius, sidePaint);
        super.onDraw(canvas);
        // The duration check in the loop condition avoids a division by zero, and the long flag
        // time makes the product long, so large times do not overflow int.
        for (int i = 0; mRecordDuration != 0 && i < mAudioFlags.size(); i++) {
            Long time = mAudioFlags.get(i);
            canvas.drawCircle(mWidthLine * time / mRecordDuration + getPaddingLeft(), mMeasuredHeight / 2,
                    flagRadius, flagPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public synchronized int getProgress() {
        return super.getProgress();
    }

    @Override
    public synchronized void setMax(int max) {
        Log.d("SeekBar", "setMax(int max):"+max);
        mRecordDuration = max;
        super.setMax(max);
    }

    @Override
    public synchronized void setProgress(int progress) {
        Log.d("SeekBar", "setProgress(int progress)"+progress);
        super.setProgress(progress);
    }

    /**
     * 更新打点信息
     */
    public void setFlagList(List<Long> audioFlags) {
        // Keeps the caller's list by reference; no redraw is requested here.
        mAudioFlags = audioFlags;
        Log.d("SeekBar", "setFlagList(iList<Long> audioFlags)"+ mAudioFlags.toString());

    }

}
