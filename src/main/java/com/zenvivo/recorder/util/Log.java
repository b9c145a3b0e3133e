/*
 * Central app logger with two sinks: every non-null message is first appended to LogWindow's
 * in-memory list when that window's isLogOpen flag is set, and then written to logcat only when
 * LOG_ON is true and the tag is not in notShowTag. Logcat lines get a suffix naming the calling
 * file, line and method, found by walking the current stack in getSuffix. init is the single
 * switch for both this class's logcat output and LogUtils' tagged methods. The one-argument
 * methods log under TAG.
 */
package com.zenvivo.recorder.util;

import com.zenvivo.recorder.util.log.LogWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志输出
 */
public class Log {

    public static final String TAG = "RECORD_APP";
    public static final String TAG_SHORTHAND = "速记";
    public static final String TAG_PLAY_VIEW = "悦录播放";
    public static final String TAG_RECORD_LIST = "TAG_RECORD_LIST";  //播放列表
    public static final String TAG_REPEAT_UPLOAD = "TAG_REPEAT_UPLOAD"; //自动上传判断

    public static final String TAG_JUMP_PLAY_VIEW = "悦录播放_跳转";
    public static final String TAG_INDEX_ADAPTER = "IndexAdapter";
    public static final String TAG_DOWNLOAD = "xiazai"; //下载
    public static final String TAG_W_RUN = "w_run";
    public static final String TAG_DAOCHU = "daochu";
    public static final String TAG_DAORU = "daoru";
    public static final String TAG_HIGH_LIGHT = "highLight";
    public static final String TAG_PLAY_CALL = "playcall";
    public static final String TAG_FILE_NAME = "FILE_NAME";
    public static final String TAG_NOISE_CANCEL = "悦录播放_降噪";
    public static final String TAG_SWIPE_ADAPTER = "TAG_SWIPE_ADAPTER";
    public static final String TAG_AUDIO_TEXT = "zhuanxie";
    /**
     * Off until init(true) is called, so logcat stays silent by default while the in-memory
     * LogWindow list can still fill.
     */
    private static boolean LOG_ON = false;

    /**
     * Tags listed here are kept out of logcat and make isShow return false, but they still reach
     * LogWindow through show.
     */
    private static final List<String> notShowTag = new ArrayList<>();

    /**
     * Frame 0 of the fresh exception is this method, so its file name identifies Log.java. Frames
     * from Log.java are skipped to reach the first caller outside this class.
     */
    public static String getSuffix() {
        StringBuilder builder = new StringBuilder();
        try {
            StackTraceElement[] stack = (new Exception()).getStackTrace();
            StackTraceElement element = null;
            final String fileNameString = stack[0].getFileName();

            // Frame 1 is the tagged logging method and frame 2 is either the caller or a
            // one-argument wrapper such as d(msg), hence the start at 2. If frames 2 to 4 are all
            // in Log.java, frame 4 is used. A stack shorter than five frames throws, the exception
            // is caught, and the suffix comes back empty.
            for (int i = 2; i < 5; ++i) {
                element = stack[i];
                if (!fileNameString.equals(element.getFileName())) {
                    break;
                }
            }

            builder.append("\nF -> ").append(element.getFileName())
                    .append("\tL -> ").append(element.getLineNumber())
                    .append("\tM -> ").append(element.getMethodName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    private static String getTime() {
        return DateUtils.formatDate(System.currentTimeMillis(), "MM/dd-HH:mm:ss");
    }

    /**
     * Switches both this class's logcat output and LogUtils'.
     */
    public static void init(boolean open) {
        LOG_ON = open;
        LogUtils.setLogEnabled(open);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (msg == null) {
            return;
        }
        // The in-memory copy is taken before the LOG_ON check, so LogWindow records messages even
        // when logcat output is off.
        show(2, tag, msg);
        if (LOG_ON && !notShowTag.contains(tag)) {
            android.util.Log.d(tag, msg + getSuffix());
        }

    }

    @SuppressWarnings({"UnusedDeclaration"})
    public static void e(String tag, String msg) {
        if (msg == null) {
            return;
        }
        show(1, tag, msg);
        if (LOG_ON && !notShowTag.contains(tag)) {
            android.util.Log.e(tag, msg + getSuffix());
        }
    }

    public static void i(String tag, String msg) {
        if (msg == null) {
            return;
        }
        show(0, tag, msg);
        if (LOG_ON && !notShowTag.contains(tag)) {
            android.util.Log.i(tag, msg + getSuffix());
        }
    }

    /**
     * Recorded in LogWindow with type 4 but written to logcat at verbose level, the same as v,
     * which uses type 3.
     */
    public static void n(String tag, String msg) {
        if (msg == null) {
            return;
        }
        show(4, tag, msg);
        if (LOG_ON && !notShowTag.contains(tag)) {
            android.util.Log.v(tag, msg + getSuffix());
        }
    }

    public static void v(String tag, String msg) {
        if (msg == null) {
            return;
        }
        show(3, tag, msg);
        if (LOG_ON && !notShowTag.contains(tag)) {
            android.util.Log.v(tag, msg + getSuffix());
        }
    }

    /**
     * Type codes used by the callers: 0 info, 1 error, 2 debug, 3 verbose, 4 for n.
     */
    public static void show(int type, String tag, String msg) {
        if (LogWindow.isLogOpen) {
            LogWindow.logList.add(new LogWindow.LogEn(type, tag, msg, getTime()));
        }
    }

    /**
     * Mirrors the logcat condition of the methods above, so callers can skip building costly
     * messages that would not be printed.
     */
    public static boolean isShow(String tag) {
        if (LOG_ON && !notShowTag.contains(tag)) {
            return true;
        } else {
            return false;
        }
    }

}
