/*
 * Makes a round image by painting the centred square of a bitmap, through a shader, onto a new
 * transparent bitmap of that square's size.
 */
package com.zenvivo.recorder.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class DrawableUtils {

    /**
     * Crops the centre square of bitmap into a circle on a transparent background. A null bitmap
     * gives null.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the shader so the square's centre meets the output's centre: a 400x300 bitmap
        // gives size 300 and an offset of -50, 0, keeping source columns 50 to 349.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Pixels outside the circle are never painted and stay transparent in the new ARGB_8888
        // bitmap. The source bitmap is left as it is and still belongs to the caller.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
