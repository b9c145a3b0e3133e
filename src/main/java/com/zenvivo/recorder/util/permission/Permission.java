package com.zenvivo.recorder.util.permission;

import android.Manifest;
import android.os.Build;

/**
 * The permission groups the app asks for. Storage is asked per platform level: media permissions
 * from Android 13, read-only storage from Android 11 (write has no effect there), read and write
 * before.
 */
public final class Permission {

    private Permission() {
    }

    /**
     * Audio and video files, which is what the app imports and saves.
     */
    public static String[] getStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Pictures (avatar, feedback screenshots, saving share images).
     */
    public static String[] getPictureStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return getStoragePermission();
    }

    /**
     * Recording needs the microphone and storage for the files it writes.
     */
    public static final class RecordingGroup {
        public static final String[] PERMISSION_LIST = concat(new String[]{Manifest.permission.RECORD_AUDIO}, getStoragePermission());

        private RecordingGroup() {
        }
    }

    public static final class LocationGroup {
        public static final String[] PERMISSION_LIST = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        private LocationGroup() {
        }
    }

    private static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
