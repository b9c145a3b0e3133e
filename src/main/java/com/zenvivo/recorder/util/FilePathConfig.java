/*
 * Builds file-system paths for the app's camera, download and cache locations. Paths prefer the
 * public external storage root when its state is "mounted" and otherwise fall back to the app's
 * internal files directory; the getExternalCacheDir and getExternalFileDir helpers return an empty
 * string when no usable directory exists. Only getDownloadDirPath creates the directory it
 * returns.
 */
package com.zenvivo.recorder.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;

public final class FilePathConfig {
    /**
     * The methods below repeat these values as string literals, so changing a constant does not
     * move any path.
     */
    public static final String APP_DIR = "speech";
    public static final String CAMERA_DIR = "speech/camera";
    public static final String DOWNLOAD_DIR = "speech/download";
    public static final String IMAGE_DIR = "speech/img";

    private FilePathConfig() {
    }

    public static String getCameraFilePath(Context context, String fileName) {
        // fileName is appended directly after "speech/camera" with no separator added; without
        // external storage the same suffix goes under the internal files directory.
        String environmentDir = getEnvironmentDir(Environment.DIRECTORY_PICTURES, "speech/camera" + fileName);
        if (!TextUtils.isEmpty(environmentDir)) {
            return environmentDir;
        }
        return context.getFilesDir().getPath() + File.separator + "speech/camera" + fileName;
    }

    public static String getDownloadDirPath(Context context) {
        // Example: with storage mounted this yields root + "/Download/speech/download"; otherwise
        // filesDir + "/speech/download".
        String environmentDir = getEnvironmentDir(Environment.DIRECTORY_DOWNLOADS, "speech/download");
        if (TextUtils.isEmpty(environmentDir)) {
            environmentDir = context.getFilesDir().getPath() + File.separator + "speech/download";
        }
        File file = new File(environmentDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return environmentDir;
    }

    // Root of the external storage, or an empty string when it isn't mounted.
    private static String getEnvironmentDir() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return "";
    }

    public static String getExternalCacheDir(Context context) {
        if (context == null) {
            return "";
        }
        File[] files = ContextCompat.getExternalCacheDirs(context);
        // The first entry is the primary external location; entries can be null when that storage
        // is unavailable, so both the length and null are checked.
        if (files.length > 0 && files[0] != null) {
            return files[0].getAbsolutePath();
        }
        return "";
    }

    public static String getExternalFileDir(Context context, String type) {
        if (context == null) {
            return "";
        }
        File[] files = ContextCompat.getExternalFilesDirs(context, type);
        if (files.length > 0 && files[0] != null) {
            return files[0].getAbsolutePath();
        }
        return "";
    }

    /**
     * Returns an empty string when external storage isn't mounted, which callers treat as the
     * signal to fall back to internal storage.
     */
    public static String getEnvironmentDir(String type, String subPath) {
        String environmentDir = getEnvironmentDir();
        if (TextUtils.isEmpty(environmentDir)) {
            return "";
        }
        String separator = File.separator;
        return environmentDir + separator + type + separator + subPath;
    }

    public static String getExternalCacheDir(Context context, String subDir) {
        // An empty subDir or a null context both give an empty string rather than the bare cache
        // directory.
        if (!TextUtils.isEmpty(subDir) && context != null) {
            String externalCacheDir = getExternalCacheDir(context);
            if (TextUtils.isEmpty(externalCacheDir)) {
                return "";
            }
            return externalCacheDir + File.separator + subDir;
        }
        return "";
    }
}
