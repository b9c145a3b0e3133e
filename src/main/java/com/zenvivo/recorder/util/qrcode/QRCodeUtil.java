/*
 * Turns a string into a QR-code Bitmap with ZXing. The text is encoded as UTF-8 with no margin
 * into a BitMatrix, which is copied row by row into an ARGB pixel array that fills a new bitmap.
 * Errors and timings go only to the log, and any failure yields null.
 */
package com.zenvivo.recorder.util.qrcode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public final class QRCodeUtil {
    private final String TAG = "QRCodeUtilTag";
    private final int WHITE = 0xFFFFFFFF;
    private final int BLACK = 0xFF000000;

    /**
     * Returns null for null contents or when ZXing rejects the input. The bitmap size is read from
     * the resulting matrix rather than taken from dimension.
     */
    public final Bitmap generateQRBitmap(String contents, int dimension) {
        if (contents == null) {
            Log.w(TAG, "_encodeAsBitmap(): return null cause contents is null");
            return null;
        }
        BitMatrix result;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        Log.i(TAG, "_encodeAsBitmap(): start do qr code encoder with dimension = "
                + dimension + ", content lenth = " + contents.length());
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 0 drops the quiet-zone border ZXing would otherwise add, so dark modules
        // reach the bitmap edge.
        hints.put(EncodeHintType.MARGIN, 0);
        long startEncodeTime = System.currentTimeMillis();
        try {
            result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE,
                    dimension, dimension, hints);
        } catch (IllegalArgumentException iae) {
            Log.w(TAG, "_encodeAsBitmap(): return null cause qr encode occur exception : " + iae.getMessage());
            return null;
        } catch (WriterException e) {
            Log.w(TAG, "_encodeAsBitmap(): return null cause qr encode occur exception : " + e.getMessage());
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        Log.i(TAG, "_encodeAsBitmap(): encode take time = "
                + (System.currentTimeMillis() - startEncodeTime)
                + " and the bit matrix size : [" + width + ", height = " + height + "]");
        long startTime = System.currentTimeMillis();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Uses row-major layout to match setPixels with stride width. For width 200, module
            // (3, 2) lands at index 2*200+3 = 403.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Log.i(TAG, "_encodeAsBitmap(): 二维矩阵转像素组耗时-> " + (System.currentTimeMillis() - startTime));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
