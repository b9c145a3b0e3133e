/*
 * Sets up XLog to print both to logcat and to daily files inside a folder named after the user id
 * and day, under the online log directory. It also prunes entries whose trailing date is at or
 * before a cutoff three days back. It can also send the current day's log content as an error
 * report from a background thread. createLogFile fixes the folder when it runs, while
 * reportErrorLog rebuilds the path from the user id and day current when its task runs.
 */
package app.log;

import android.os.Build;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.umeng.analytics.MobclickAgent;

import app.audio.StorageUtils;
import app.core2.UserSession;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.libcat.LibCat;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.elvishew.xlog.printer.file.writer.SimpleWriter;

import java.io.File;

/**
 * 默认保留三天的日志文件
 */
public class LogFileManager {
    public static LogFileManager instance;

    /**
     * Created on the first call and reused afterwards; the field is public and can also be set
     * directly.
     */
    public static LogFileManager getInstance() {
        if (instance == null) {
            instance = new LogFileManager();
        }
        return instance;
    }

    public void createLogFile() {
        String appender = UserSession.Companion.getLazyInstance().getUserId() + "-" + DateUtils.getTodayStr();
        LogConfiguration logConfig = new LogConfiguration.Builder()
                .logLevel(Integer.MIN_VALUE).build();
        AndroidPrinter logRecord = new AndroidPrinter();
        FilePrinter logFileBuilder = new FilePrinter.Builder(StorageUtils.getOnlineLogDir() + "/" + appender)
                .fileNameGenerator(new DateFileNameGenerator())
                .flattener(new ClassicFlattener())
                // 报文头部增加设备型号等头部信息
                .writer(new SimpleWriter() {
                    // Each newly created log file starts with a header giving the device maker and
                    // model, OS version and app version.
                    @Override
                    public void onNewFileCreated(File file) {
                        super.onNewFileCreated(file);
                        appendLog("\n>>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>\nDevice Manufacturer: " + Build.MANUFACTURER
                                + "\nDevice Model       : " + Build.MODEL + "\nAndroid Version    : " + Build.VERSION.RELEASE
                                + "\nAndroid SDK        : " + Build.VERSION.SDK_INT
                                + "\nApp VersionName    : 4.9.0\nApp VersionCode    : 395\n<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<\n\n");
                    }
                })
                .build();
        XLog.init(logConfig, logRecord, logFileBuilder);
        // LibCat is given the same file printer, so its output lands in the same files.
        LibCat.config(true, logFileBuilder);
    }

    public void deleteExpiredLogs() {
        try {
            File tempFolder = new File(StorageUtils.getOnlineLogDir());
            // 文件夹不存在则直接返回
            if (!tempFolder.exists()) {
                return;
            }
            File[] files = tempFolder.listFiles();
            // 文件夹为空则直接返回
            if (files == null || files.length == 0) {
                return;
            }
            String expiredDate = DateUtils.getPastDate(3, "yyyyMMdd");
            for (File file : files) {
                if (file == null || !file.exists()) {
                    continue;
                }
                String fileName = file.getName();
                // The date is the text after the last hyphen, or the whole name if there is none,
                // so a hyphen inside the user id does not shift it.
                String date = fileName.substring(fileName.lastIndexOf("-") + 1);
                // 文件或文件夹存在，且其时间在限制时间之前
                if (isNotAfter(date, expiredDate)) {
                    if (file.isDirectory()) {
                        // Folders are emptied through FileUtils and then removed themselves.
                        FileUtils.deleteFolder(file.getAbsolutePath());
                        file.delete();
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the sweep and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Plain string comparison, with equal strings counting as not after. It matches date order
     * only when both strings share the same fixed-width format.
     */
    public final boolean isNotAfter(String s1, String s2) {
        return s1.compareTo(s2) <= 0;
    }

    /**
     * Removes the whole online log directory, including every user and day.
     */
    public void deleteFolder() {
        FileUtils.deleteFolder(StorageUtils.getOnlineLogDir());
    }

    /**
     * Does nothing when shouldReport is false.
     */
    public void uploadLogs(boolean shouldReport) {
        if (shouldReport) {
            reportErrorLog();
        }
    }

    public final void reportErrorLog() {
        ThreadPoolUtils.runTask(() -> {
            String appender = UserSession.Companion.getLazyInstance().getUserId() + "-" + DateUtils.getTodayStr();
            // createLogFile writes into the folder <appender>, one file per day named by DateFileNameGenerator.
            String errorMessage = FileUtils.readContentFromDir(StorageUtils.getOnlineLogDir() + "/" + appender,
                    new DateFileNameGenerator().generateFileName(0, System.currentTimeMillis()));
            // The day's file content is sent as a single error report.
            MobclickAgent.reportError(MyApplication.getAppContext(), errorMessage);
        });
    }
}
