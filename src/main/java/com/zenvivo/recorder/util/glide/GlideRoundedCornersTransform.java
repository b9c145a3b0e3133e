/*
 * Glide bitmap transformation that center-crops the image to the requested size and then rounds
 * all four corners with one radius in pixels. Equality, hash and disk cache key are all derived
 * from the ID string, the radius and the corner type, so Glide reuses a cached result only when
 * those settings match.
 */
package com.zenvivo.recorder.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops the image to the target size and rounds the corners
 * chosen by CornerType with the given radius in pixels.
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    /**
     * Fixed prefix for the hash and disk cache key, which keeps these cache entries apart from
     * those of other transformations.
     */
    private static final String ID = "com.zenvivo.recorder.util.glide.GlideRoundedCornersTransform";

    public enum CornerType {
        ALL
    }

    private final float radius;
    private final CornerType cornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first, so the corners are rounded on the output-size bitmap and the
        // radius is measured in output pixels.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius, radius, radius, radius);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundedCornersTransform)) {
            return false;
        }
        GlideRoundedCornersTransform other = (GlideRoundedCornersTransform) o;
        return radius == other.radius && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius) * 7 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes: four for the float radius and four for the ordinal. The key must differ
        // whenever equals is false, or Glide would serve a bitmap cached for another radius.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerType.ordinal()).array());
    }
}
