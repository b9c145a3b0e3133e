package com.zenvivo.recorder.util;

import android.app.Activity;
import android.content.Context;

import com.zenvivo.recorder.ui.activity.WebViewActivity;

import app.play.api.PlayCallback;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import sort.config.SortConfig;

/**
 * Small helpers of the record list: sorting parameters, file-type checks, the login page.
 */
public class IdeaCloudUtils {

    /** Audio formats the app imports and uploads. */
    private static final List<String> AUDIO_FORMATS = Arrays.asList(
            "mp3", "wav", "m4a", "aac", "amr", "flac", "ogg", "opus", "wma", "ape");

    /** Video formats the app imports; their sound is kept after upload. */
    private static final List<String> VIDEO_FORMATS = Arrays.asList(
            "3gp", "avi", "flv", "mkv", "mp4", "mov", "mxf", "wmv");

    /** Formats the Android player cannot play, so a converted copy must be played instead. */
    private static final List<String> NEED_CHANGE_FORMATS = Arrays.asList(
            "wma", "ape", "avi", "flv", "mxf", "wmv");

    /** Server sort fields, by SortConfig type: 0 creation time, 1 size, 2 name, 3 duration. */
    private static final String[] SORT_WAYS = {"createTime", "fileSize", "fileName", "timeLen"};

    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");

    private IdeaCloudUtils() {
    }

    /**
     * Back to the default sort (creation time, descending); the filter list is left alone.
     */
    public static void cleanSort() {
        SortConfig.getInstance().reset();
    }

    /** "asc" or "desc". */
    public static String getSortRule() {
        return SortConfig.getInstance().getOrder();
    }

    /** The server's field for the chosen sort type; creation time for an unknown type. */
    public static String getSortWay(Context context) {
        int type = SortConfig.getInstance().getType();
        if (type < 0 || type >= SORT_WAYS.length) {
            return SORT_WAYS[0];
        }
        return SORT_WAYS[type];
    }

    /** Opens the web login page (server address ADDRESS_LOGIN_PAGE). */
    public static void goLoginPage(Activity activity) {
        if (activity == null) {
            return;
        }
        WebViewActivity.start(activity, ServerManager.getInstance().getAddress(ServerManager.ADDRESS_LOGIN_PAGE));
    }

    private static String extensionOf(String fileName) {
        if (fileName == null) {
            return "";
        }
        int index = fileName.lastIndexOf('.');
        if (index < 0 || index == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(index + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isAudioFile(String fileName) {
        return AUDIO_FORMATS.contains(extensionOf(fileName));
    }

    public static boolean isVideoFile(String fileName) {
        return VIDEO_FORMATS.contains(extensionOf(fileName));
    }

    /** An audio or video file the app can import. */
    public static boolean isFilenameSupported(String fileName) {
        return isAudioFile(fileName) || isVideoFile(fileName);
    }

    public static boolean isNeedChangeAudioFormatPlay(String filePath) {
        return NEED_CHANGE_FORMATS.contains(extensionOf(filePath));
    }

    /** Puts newItem in place of every element equal to oldItem. */
    public static <T> void replaceAll(List<T> list, T oldItem, T newItem) {
        if (list == null || oldItem == null) {
            return;
        }
        Collections.replaceAll(list, oldItem, newItem);
    }

    /** Drops trailing zeros and a trailing dot: 44.10 gives "44.1", 16.0 gives "16". */
    public static String subZeroAndDot(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /** Letters, digits, underscore and Chinese characters only; empty is not valid. */
    public static boolean validateString(String text) {
        return text != null && NAME_PATTERN.matcher(text).matches();
    }

    /** A folder of that name under the app's external files folder, created if missing. */
    public static String getIdeaCloudPath(Context context, String dirName) {
        File dir = new File(context.getExternalFilesDir(null), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Converts a record that the player can't read into an mp3 and reports the new path. The
     * converter (an ffmpeg build) is not on this build, so the conversion reports an error and the
     * record stays unplayable; a missing file is reported the same way.
     */
    public static void format2Mp3(String path, PlayCallback callback) {
        if (callback == null) {
            return;
        }
        if (path == null || !new File(path).exists()) {
            callback.onError("file not found: " + path);
            return;
        }
        callback.onError("no audio converter for " + path);
    }
}
