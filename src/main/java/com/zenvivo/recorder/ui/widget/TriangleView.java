/*
 * A View that fills one triangle with a single colour, picking its corners from two integers read
 * from XML: a shape index and a draw mode. onDraw rebuilds the path on every pass from the current
 * width and height, using the indexed builder when the mode is 1 and the directional builder
 * otherwise. The fill colour comes from the android background attribute, and setBackground(int)
 * replaces it and asks for a redraw. Only the two-argument constructor reads attributes, so the
 * other constructors leave shape, mode and colour at 0, and a colour of 0 draws as transparent.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenvivo.recorder.R;

/**
 * 提供方向确定的三角形视图
 */
public class TriangleView extends View {
    /**
     * Created by the first builder call and then reused, and each build resets the path before
     * adding new points.
     */
    public Paint paint;
    public Path path;
    public int fillColor;
    public int shape;
    public int drawMode;

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ifund_TriangleView);
        // Loops only over attributes actually set in XML, so any attribute that is absent keeps
        // its field at 0.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.ifund_TriangleView_isoscelesTriangleDirection) {
                shape = typedArray.getInt(attr, 0);
            } else if (attr == R.styleable.ifund_TriangleView_android_background) {
                fillColor = typedArray.getColor(attr, getResources().getColor(R.color.colorCommonUpColor));
            } else if (attr == R.styleable.ifund_TriangleView_isoscelesTriangleMode) {
                drawMode = typedArray.getInt(attr, 0);
            }
        }
        typedArray.recycle();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Used when drawMode is 1: the shape picks one of ten corner sets. Shapes 0, 1, 4 and 5 are
     * right triangles with the right angle at the bottom-left, bottom-right, top-right and
     * top-left; 6 also has it at the top-left, and 7, 8 and 9 repeat 0, 4 and 1.
     */
    public final void buildIndexedPath() {
        if (paint == null) {
            paint = new Paint();
            path = new Path();
        }
        path.reset();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        switch (shape) {
            case 0:
                // 左对齐直角三角形
                path.moveTo(0, 0);
                path.lineTo(0, getHeight());
                path.lineTo(getWidth(), getHeight());
                break;
            case 1:
                // 右对齐直角三角形
                path.moveTo(getWidth(), 0);
                path.lineTo(getWidth(), getHeight());
                path.lineTo(0, getHeight());
                break;
            case 2:
                // Shapes 2 and 3 use half the width as the triangle's height; on a 20×30 view,
                // shape 2 has corners (0,10), (20,10) and (10,0), and shape 3 has (0,0), (20,0)
                // and (10,10).
                path.moveTo(0, getWidth() / 2);
                path.lineTo(getWidth(), getWidth() / 2);
                path.lineTo(getWidth() / 2, 0);
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth() / 2, getWidth() / 2);
                break;
            case 4:
                // 右上角直角三角形
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth(), getHeight());
                break;
            case 5:
                // 左上角直角三角形
                path.moveTo(0, getHeight());
                path.lineTo(0, 0);
                path.lineTo(getWidth(), 0);
                break;
            case 6:
                path.moveTo(0, 0);
                path.lineTo(0, getHeight());
                path.lineTo(getWidth(), 0);
                break;
            case 7:
                path.moveTo(0, 0);
                path.lineTo(0, getHeight());
                path.lineTo(getWidth(), getHeight());
                break;
            case 8:
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth(), getHeight());
                break;
            case 9:
                path.moveTo(getWidth(), 0);
                path.lineTo(getWidth(), getHeight());
                path.lineTo(0, getHeight());
                break;
            default:
                // Any other shape puts all three points on the right edge, so the triangle has no
                // area and nothing is filled.
                path.moveTo(getWidth(), 0);
                path.lineTo(getWidth(), getHeight());
                path.lineTo(getWidth(), 0);
                break;
        }
        path.close();
    }

    /**
     * Used for any drawMode other than 1: shapes 0 to 3 give isosceles triangles pointing left,
     * right, up and down, each with its apex at the midpoint of one edge.
     */
    public final void buildDirectionalPath() {
        if (paint == null) {
            paint = new Paint();
            path = new Path();
        }
        path.reset();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        switch (shape) {
            case 0:
                path.moveTo(0, getHeight() / 2);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth(), getHeight());
                break;
            case 1:
                path.moveTo(0, 0);
                path.lineTo(0, getHeight());
                path.lineTo(getWidth(), getHeight() / 2);
                break;
            case 2:
                path.moveTo(getWidth() / 2, 0);
                path.lineTo(0, getHeight());
                path.lineTo(getWidth(), getHeight());
                break;
            case 3:
                path.moveTo(0, 0);
                path.lineTo(getWidth(), 0);
                path.lineTo(getWidth() / 2, getHeight());
                break;
            default:
                // Any other shape gives corners (0,0), (0,width) and (width/2,height); on a 40×40
                // view these are (0,0), (0,40) and (20,40).
                path.moveTo(0, 0);
                path.lineTo(0, getWidth());
                path.lineTo(getWidth() / 2, getHeight());
                break;
        }
        path.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is built here rather than once, so it always matches the size the view has at
        // draw time.
        if (drawMode == 1) {
            buildIndexedPath();
        } else {
            buildDirectionalPath();
        }
        canvas.drawPath(path, paint);
    }

    /**
     * An int overload next to View's drawable-based setBackground; it changes only the triangle's
     * fill and leaves the view's own background alone.
     */
    public void setBackground(int color) {
        fillColor = color;
        invalidate();
    }
}
