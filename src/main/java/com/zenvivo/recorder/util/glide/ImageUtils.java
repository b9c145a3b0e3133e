package com.zenvivo.recorder.util.glide;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the share code, which must keep thumbnails and uploads under a size limit.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Compresses the bitmap as JPEG, lowering the quality in steps of 10 until the data fits in
     * maxKb kilobytes or the quality reaches 10. The bitmap itself is left unchanged.
     */
    public static ByteArrayOutputStream compressImage(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out;
    }
}
