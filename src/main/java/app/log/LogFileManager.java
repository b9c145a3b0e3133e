package app.log;

import android.os.Build;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.umeng.analytics.MobclickAgent;

import app.audio.StorageUtils;
import app.core2.UserSession;

import d.d.a.a;
import d.d.a.e_2;

import java.io.File;

/**
 * 默认保留三天的日志文件
 */
public class LogFileManager {
    public static LogFileManager instance;

    public static LogFileManager getInstance() {
        if (instance == null) {
            instance = new LogFileManager();
        }
        return instance;
    }

    public void createLogFile() {
        String appender = UserSession.Companion.getLazyInstance().getUserId() + "-" + DateUtils.getTodayStr();
        a logConfig = new a.a_2()
                .r(Integer.MIN_VALUE).p();
        d.d.a.k.a logRecord = new d.d.a.k.a();
        d.d.a.k.d.a logFileBuilder = new d.d.a.k.d.a.b_2(StorageUtils.getOnlineLogDir() + "/" + appender)
                .b(new d.d.a.k.d.d.b_2())
                .d(new d.d.a.f.a())
                // 报文头部增加设备型号等头部信息
                .e(new d.d.a.k.d.e.a() {
                    @Override
                    public void g(File file) {
                        super.g(file);
                        a("\n>>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>\nDevice Manufacturer: " + Build.MANUFACTURER
                                + "\nDevice Model       : " + Build.MODEL + "\nAndroid Version    : " + Build.VERSION.RELEASE
                                + "\nAndroid SDK        : " + Build.VERSION.SDK_INT
                                + "\nApp VersionName    : 4.9.0\nApp VersionCode    : 395\n<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<\n\n");
                    }
                })
                .a();
        e_2.d(logConfig, logRecord, logFileBuilder);
        d.d.a.j.a.a(true, logFileBuilder);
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
            File file;
            String expiredDate = DateUtils.getPastDate(3, "yyyyMMdd");
            for (File value : files) {
                file = value;
                if (file == null || !file.exists()) {
                    continue;
                }
                String fileName = file.getName();
                String date = fileName.substring(fileName.lastIndexOf("-") + 1);
                // 文件存在且是文件，且文件的时间在限制时间之前
                if (file.isFile() && isNotAfter(date, expiredDate)) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isNotAfter(String s1, String s2) {
        return s1.compareTo(s2) <= 0;
    }

    public void deleteFolder() {
        FileUtils.deleteFolder(StorageUtils.getOnlineLogDir());
    }

    public void uploadLogs(boolean shouldReport) {
        if (shouldReport) {
            reportErrorLog();
        }
    }

    public final void reportErrorLog() {
        ThreadPoolUtils.runTask(() -> {
            String appender = UserSession.Companion.getLazyInstance().getUserId() + "-" + DateUtils.getTodayStr();
            String errorMessage = FileUtils.readContentFromDir(StorageUtils.getOnlineLogDir(), appender);
            MobclickAgent.reportError(MyApplication.getAppContext(), errorMessage);
        });
    }
}
