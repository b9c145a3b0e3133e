/*
 * Saves a bitmap as a JPEG named share_image_<yyyyMMdd_HHmmss>.jpg under Pictures/speech/img so
 * that it shows up in the device gallery. On Android 10 (Q) and later it goes through MediaStore:
 * it inserts a pending row, streams the JPEG to that row's URI and then clears the pending flag.
 * On older versions it writes the file directly to public storage, then registers it with a
 * MediaStore insert and a media-scanner broadcast. The method returns true only after a write
 * completes without an IOException.
 */
package com.zenvivo.recorder.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * desc:   Android10 以上全局媒体存储
 */
public class MediaStoreUtils {

    public static boolean saveImage(Context context, Bitmap imBmp) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                new Date());
        // The timestamp has one-second resolution, so two saves within the same second produce the
        // same file name.
        String fileName = String.format("share_image_%s.jpg", timeStamp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            String RELATIVE_PATH = Environment.DIRECTORY_PICTURES + File.separator + "speech/img";
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, RELATIVE_PATH);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // IS_PENDING = 1 keeps the entry hidden from other apps until the data is written; the
            // update below clears it.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri insertUri = context.getContentResolver().insert(uri, contentValues);
            if (insertUri != null) {
                try {
                    OutputStream outputStream = context.getContentResolver()
                            .openOutputStream(insertUri);
                    imBmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    contentValues.clear();
                    // Clearing the values first means the update changes only IS_PENDING and
                    // leaves the name, path and type set at insert.
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    context.getContentResolver().update(insertUri, contentValues, null, null);
                    return true;
                } catch (IOException e) {
                    // Removes the half-written entry so no empty image stays in the gallery;
                    // execution then falls through to return false.
                    context.getContentResolver().delete(insertUri, null, null);
                }
            }
        } else {
            // Legacy path for versions before Q, which uses a direct file path under the public
            // Pictures directory.
            File externalPictures = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File directory = new File(externalPictures, "speech/img");
            if (!directory.exists() && !directory.mkdirs()) {
                LogUtils.e("MediaStoreUtils,saveMedia make dir fail");
                return false;
            }
            LogUtils.d("MediaStoreUtils,saveMedia" + directory.getAbsolutePath());
            File file = new File(directory, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                // This path compresses at quality 80, while the MediaStore path uses 90.
                imBmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();
                fos.close();

                ContentValues values = new ContentValues();
                // The DATA column records the absolute file path, which is how versions before Q
                // link the media row to the file.
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
                // The scan broadcast asks the media scanner to index the new file so that it
                // appears in gallery apps.
                context.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        // Reached only on Q and later, when the insert returned null or the write threw an
        // IOException.
        return false;
    }

}
