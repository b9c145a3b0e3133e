/*
 * Wraps android.util.Log, with several method names for each of the four levels: debug, info,
 * warning and error. Messages go through String.valueOf, so a null message is logged as "null".
 * The forms with a format pass through a helper that falls back to the raw pattern rather than
 * throw.
 */
package monitor.util;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The log of the monitor SDK and of the analytics upload. Messages go to logcat; the forms with a
 * format take String.format arguments. The forms without a tag log under "Monitor".
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Monitor";

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logFormat(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void logInfo(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable is passed last so logcat prints its stack trace after the message.
     */
    public static void e(String tag, Throwable throwable, String msg) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable throwable, String msg) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void exception(String tag, Throwable throwable, String msg) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void logError(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    private static String format(String format, Object... args) {
        // Locale.US fixes separators and digits, so %.2f with 1.5 prints 1.50 whatever the device
        // language is.
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
