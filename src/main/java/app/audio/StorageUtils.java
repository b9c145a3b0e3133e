/*
 * Builds the app's storage paths and small helpers around them. The paths are fixed when the class
 * loads, under an HxRecord folder both in the app's external files directory and at the shared
 * external storage root. Getters create their directory on demand through ensureDir, and
 * deleteRecordFiles uses them to find every file derived from one recording. Other helpers read
 * properties from assets, throttle toasts through shared static state, check Wi-Fi and compute
 * loudness values from sample arrays.
 */
package app.audio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import app.model.state.TaskState;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 录音文件目录及相关工具方法
 */
public class StorageUtils {

    /**
     * Minimum gap between two true results of canShowToast, in elapsedRealtime milliseconds.
     */
    private static final long TOAST_INTERVAL_MS = 2000L;
    /**
     * Zero means no toast has been allowed yet; updated only when canShowToast returns true.
     */
    private static long lastToastTime = 0L;

    /**
     * Under the shared external storage root, not the app-specific directory.
     */
    public static final String externalRoot = Environment.getExternalStorageDirectory() + File.separator + "HxRecord";
    /**
     * Computed at class load, so the application context must already exist when StorageUtils is
     * first touched.
     */
    public static final String appRootDir = MyApplication.getAppContext().getExternalFilesDir(null) + File.separator + "HxRecord";
    /**
     * Index order is relied on by getRecordDir callers: 0 wav, 1 new_pcm, 2 json, 3 online_log, 4
     * pcm_backup.
     */
    public static final String[] recordDirs = {
            appRootDir + File.separator + "wav",
            appRootDir + File.separator + "new_pcm",
            appRootDir + File.separator + "json",
            appRootDir + File.separator + "online_log",
            appRootDir + File.separator + "pcm_backup"
    };
    public static final String[] textDirs = {
            appRootDir + File.separator + "txt",
            appRootDir + File.separator + "word"
    };
    /**
     * Three entries; index 1 is the PCM folder and index 2 the JSON folder.
     */
    public static final String[] externalRecordDirs = {
            externalRoot + File.separator + "wav",
            externalRoot + File.separator + "new_pcm",
            externalRoot + File.separator + "json",

    };
    public static final String[] externalTextDirs = {
            externalRoot + File.separator + "txt",
            externalRoot + File.separator + "word"
    };


    public static boolean isFeatureEnabled() {
        return false;
    }


    /**
     * Returns false when the context, the connectivity service or the Wi-Fi network info is null.
     */
    public static boolean isWifiConnected(Context context) {// 判断是否连接wifi
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null) {
                    return networkInfo.isConnected();
                }
            }
        }
        return false;
    }

    public static boolean isDictation(TbRecordInfo recordInfo) {
        // Compares the stored int with the enum ordinal, so reordering TaskState changes which
        // records match.
        return recordInfo.fileStatus == TaskState.dictation.ordinal();
    }

    /**
     * 计算声音强度
     */
    public static double calcAmplitudeDb(short[] data, int from, int to) {
        // Takes each pair of shorts as the low and high byte of one 16-bit sample, keeping only
        // the low 8 bits of each short. Values of 32768 and up fold to 65535 - value. Example with
        // from 0, to 4 and pairs (0x10, 0x00), (0x00, 0x01): values 16 and 256, sum 272, amplitude
        // 272/4/2 = 34, result 10*log10(35) ≈ 15.4. The +1 makes a silent range give 0.
        double sum = 0;
        // Reads data[i + 1], so the range must hold whole pairs.
        for (int i = from; i < to; i += 2) {
            int value = data[i] & 0x00FF;
            value |= ((data[i + 1] << 8) & 0xFF00);
            if (value >= 32768) {
                value = 65535 - value;
            }
            sum += Math.abs(value);
        }
        double amplitude = sum / (to - from) / 2;
        double db = 10.0 * Math.log10(amplitude + 1);
        return db;
    }

    /**
     * Mean of squared samples, then log10 scaled by 0.1. For samples 3 and 4 the mean is 12.5,
     * giving about 0.110. An all-zero range gives negative infinity.
     */
    public static double calcPowerDb(short[] data, int from, int to) {
        long sum = 0;
        for (int i = from; i < to; ++i) {
            // Each square fits in an int, and the total builds up in a long.
            sum += data[i] * data[i];
        }
        return Math.log10((double) sum / (to - from)) * 0.1;
    }

    /**
     * Creates missing parent folders too; the result of mkdirs is not checked.
     */
    public static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Creates only the root and the five record folders, not the text, tmp or external folders.
     */
    public static void createDirs() {
        ensureDir(appRootDir);
        for (String dir : recordDirs) {
            LogUtils.d(dir);
            ensureDir(dir);
        }
    }

    /**
     * 删除录音相关文件
     */
    public static void deleteRecordFiles(final String wavName) {
        // The name keeps the leading separator and drops the extension: "/x/wav/rec1.wav" gives
        // "/rec1", which is appended straight to each folder path. The path needs a separator and
        // a dot, or substring throws.
        String name = wavName.substring(wavName.lastIndexOf(File.separator), wavName.lastIndexOf("."));
        // Building these paths runs the getters on the caller's thread, which creates any missing
        // app folders.
        final String[] files = {wavName,
                getNewPcmDir() + name + ".pcm",
                getJsonDir() + name + ".json",
                getExternalNewPcmDir() + name + ".pcm",
                getExternalJsonDir() + name + ".json",
                getPcmBackupDir() + name + ".pcm"
        };
        // Deletion runs on the thread pool, so files may still exist when this method returns.
        ThreadPoolUtils.runTask(new Runnable() {
            @Override
            public void run() {
                for (String s : files) {
                    File file = new File(s);
                    if (file.exists()) {
                        file.delete();
                        Log.d("deleteRecordFile", "run: 删除文件");
                    } else {
                        Log.d("deleteRecordFile", "run: 文件不存在");
                    }
                }
            }
        });

    }

    /**
     * getTmpDir creates the folder first, so the directory branch is the usual path. Only direct
     * children are deleted, and a child folder that still holds files stays, in which case tmp
     * itself is not removed either.
     */
    public static void clearTempDir() {
        String tmpDirPath = StorageUtils.getTmpDir();
        File tmpDir = new File(tmpDirPath);
        if (tmpDir.isDirectory()) {
            for (File file : tmpDir.listFiles()) {
                if (file.exists()) {
                    file.delete();
                }
            }
            tmpDir.delete();
        } else if (tmpDir.exists()) {
            tmpDir.delete();
        }
    }

    /**
     * Returns an empty string when the external cache is unavailable; otherwise creates a single
     * apk folder inside it.
     */
    public static String getApkDir(Context context) {
        File filePath = context.getExternalCacheDir();
        if (filePath == null) {
            return "";
        }
        String path = filePath.getPath() + File.separator + "apk";
        File apkDir = new File(path);
        if (!apkDir.exists()) {
            apkDir.mkdir();
        }
        return apkDir.getPath();
    }

    /**
     * 读取配置文件信息
     */
    public static String readCodeVersion(Context context, String key) {
        // Reads code_ver.properties from the app's assets.
        return readProperty(context, "code_ver.properties", key);
    }

    /**
     * Gives "--" when the file can't be opened or parsed, and null when the key is absent.
     */
    public static String readProperty(Context context, String fileName, String key) {
        try {
            Properties properties = loadProperties(context, fileName);
            return properties.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "--";
    }

    /**
     * The stream is closed even when parsing fails; the IOException still reaches the caller.
     */
    public static Properties loadProperties(Context context, String fileName) throws IOException {
        Properties properties = new Properties();
        // 配置文件在assets
        InputStream is = context.getAssets().open(fileName);
        try {
            properties.load(is);
        } finally {
            is.close();
        }
        return properties;
    }

    public static String getWavDir() {
        return getRecordDir(0);
    }

    public static String getNewPcmDir() {
        return getRecordDir(1);
    }

    public static String getJsonDir() {
        return getRecordDir(2);
    }

    public static String getExternalJsonDir() {
        return externalRecordDirs[2];
    }

    public static String getExternalNewPcmDir() {
        return externalRecordDirs[1];
    }

    public static String getOnlineLogDir() {
        return getRecordDir(3);
    }

    public static String getPcmBackupDir() {
        return getRecordDir(4);
    }

    /**
     * An index past the end returns the root without creating anything: getRecordDir(7) gives
     * appRootDir. A negative index throws.
     */
    public static String getRecordDir(int type) {
        String dir = appRootDir;
        if (type < recordDirs.length) {
            dir = recordDirs[type];
            ensureDir(dir);
        }
        return dir;
    }

    /**
     * Created on every call, so callers can write into it at once.
     */
    public static String getTmpDir() {
        String dir = appRootDir + File.separator + "tmp";
        ensureDir(dir);
        return dir;
    }

    public static String getTxtDir() {
        return getTextDir(0);
    }

    public static String getWordDir() {
        return getTextDir(1);
    }

    /**
     * Where imported audio and video files are copied; created on every call.
     */
    public static String getImportPath() {
        String dir = appRootDir + File.separator + "import";
        ensureDir(dir);
        return dir;
    }

    /**
     * True at most once every TOAST_INTERVAL_MS, so a burst of failed requests shows one toast.
     */
    public static synchronized boolean canShowToast() {
        // Synchronized so concurrent callers can't both get true. With the last toast at 1000 ms,
        // a call at 2500 gets false and one at 3000 gets true, since 2000 is not below the
        // interval.
        long now = SystemClock.elapsedRealtime();
        if (lastToastTime != 0L && now - lastToastTime < TOAST_INTERVAL_MS) {
            return false;
        }
        lastToastTime = now;
        return true;
    }

    /**
     * Same rule as getRecordDir, over textDirs: 0 txt, 1 word.
     */
    public static String getTextDir(int type) {
        String dir = appRootDir;
        if (type < textDirs.length) {
            dir = textDirs[type];
            ensureDir(dir);
        }
        return dir;
    }

}
