package com.zenvivo.recorder.util.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the share code, which must keep thumbnails and uploads under a size limit,
 * and the rounded thumbnail loader of the import file list.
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
        while (out.size() > maxKb * 1024L && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out;
    }

    /**
     * Loads the image, or a video's frame, at path into imageView through Glide, center-cropped to
     * width x height dp with corners of radius dp; placeholder shows while loading, error on failure.
     */
    public static void loadRoundedCornersImage(String path, int width, int height, ImageView imageView, float radius,
                                               Drawable placeholder, Drawable error, GlideRoundedCornersTransform.CornerType cornerType) {
        float density = imageView.getResources().getDisplayMetrics().density;
        Glide.with(imageView)
                .load(path)
                .placeholder(placeholder)
                .error(error)
                .override((int) (width * density), (int) (height * density))
                .transform(new GlideRoundedCornersTransform(radius * density, cornerType))
                .into(imageView);
    }
}
