package com.zenvivo.recorder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files: reading one into a bitmap and writing bitmaps or compressed image bytes to disk.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Decodes the image at path. Throws IOException when the file is missing or is not an image.
     */
    public static Bitmap getImageDrawable(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no image file: " + path);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + path);
        }
        return bitmap;
    }

    /**
     * Writes the bytes (an encoded JPEG) to a new file in the app's cache dir and returns its path,
     * or "" when writing fails.
     */
    public static String saveBitmapAndGetPath(Context context, ByteArrayOutputStream bytes) {
        if (context == null || bytes == null) {
            return "";
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("saveBitmapAndGetPath: " + e.getMessage());
            return "";
        }
    }

    /**
     * Writes the bitmap as a JPEG to path, replacing any file there, and returns path, or "" when
     * writing fails.
     */
    public static String saveBitmapFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return "";
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("saveBitmapFile: " + e.getMessage());
            return "";
        }
    }
}
