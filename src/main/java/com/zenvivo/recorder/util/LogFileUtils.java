/*
 * Appends timestamped log lines to text files named sys-<yyyy-MM-dd>-log.txt, so each calendar day
 * gets its own file under a log directory. The one-argument writeToFile uses StorageUtils' online
 * log directory and the Context overload uses the app's external files dir plus /sys-log/. Both
 * end in the synchronized three-argument writeToFile, which creates the file with makeFilePath and
 * appends through FileWriter. deleteSysFiles removes those daily files by their "sys-" prefix.
 */
package com.zenvivo.recorder.util;

import android.content.Context;

import app.audio.StorageUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日志转为文件输出工具类
 * <p>
 * 该日志的调试信息和{@link Log}不同
 */
public class LogFileUtils {

    /**
     * Gates only the one-argument writeToFile; the Context and path overloads write regardless.
     */
    private static boolean isWriteLogToFile = true;

    /**
     * Throwing here stops instantiation even through reflection, so the class is used only through
     * its static methods.
     */
    private LogFileUtils() {
        throw new IllegalStateException("Log class");
    }

    public static void deleteSysFiles(Context context) {
        String sysLogDir = context.getExternalFilesDir(null).toString() + "/sys-log/";
        deleteSysFiles(sysLogDir);
    }

    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file path is built by plain concatenation, so filePath must already end with a
            // separator, as the callers' trailing "/" ensures.
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            LogUtils.e("makeFilePath error");
        }
        return file;
    }

    public static void writeToFile(String log) {
        if (isWriteLogToFile) {
            String sysLogDir = StorageUtils.getOnlineLogDir() + "/";
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            Date tDate = cal.getTime();
            // Both the daily file name and the per-line time come from the same Date, so a line
            // written just after midnight lands in the new day's file.
            String fileName = "sys-" + sdf1.format(tDate) + "-log" + ".txt";
            String logStr = "\n" + sdf2.format(tDate) + ": ";
            writeToFile(sysLogDir, fileName, logStr + log);
        }
    }

    /**
     * Deletes only regular files whose names start with "sys-", the prefix writeToFile uses;
     * subdirectories and other files stay. A missing directory makes listFiles return null and
     * nothing happens.
     */
    public static void deleteSysFiles(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toString().startsWith("sys-")) {
                file.delete();// 删除系统日志文件
            }
        }
    }

    public static void writeToFile(Context context, String log) {
        String sysLogDir = context.getExternalFilesDir(null).toString() + "/sys-log/";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date tDate = cal.getTime();
        String fileName = "sys-" + sdf1.format(tDate) + "-log" + ".txt";
        String logStr = "\n" + sdf2.format(tDate) + ": ";

        writeToFile(sysLogDir, fileName, logStr + log);
    }

    /**
     * Synchronized so concurrent appends to the same daily file don't interleave within one entry.
     * FileWriter is opened in append mode, and try-with-resources closes it even when the write
     * fails.
     */
    public static synchronized void writeToFile(String filePath, String fileName, String log) {
        File logFile = makeFilePath(filePath, fileName);
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true))) {
            bw.write(log);
        } catch (IOException e) {
            LogUtils.e("writeToFile error");
        }
    }

}
