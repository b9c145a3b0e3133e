/*
 * Keeps recording files under a "HxRecord" folder at the external storage root, with wav, pcm and
 * json subfolders whose paths are built once in static fields. The path getters index that array
 * and create the folder on each call. Around this sit UTF-8 text writing and line-joined reading,
 * file and folder deletion, a decibel estimate from PCM samples, date formatting, and checks for
 * mounted storage, Wi-Fi and whether a view is on screen.
 */
package com.zenvivo.recorder.view.widget.audiowave;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.zenvivo.recorder.util.ThreadPoolUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 所有需要访问外部存储的文件都存放在外部存储根目录的 "HxRecord" 下
 *
 */
public class Utils {
  /**
   * Resolved once, when the class loads.
   */
  private static final String DATA_DIRECTORY =
      Environment.getExternalStorageDirectory() + File.separator + "HxRecord";
  /**
   * Order matters: getWavPath, getPcmPath and getJsonPath read indexes 0, 1 and 2.
   */
  private static final String[] RECORD_DIRECTORY =
      new String[] {DATA_DIRECTORY + File.separator + "wav", DATA_DIRECTORY + File.separator + "pcm",
          DATA_DIRECTORY + File.separator + "json"};

  /**
   * Creates the root and then each subfolder; mkdirs also makes any missing parents, and existing
   * folders are left as they are.
   */
  public static void createDirectory() {
    createDirPath(DATA_DIRECTORY);
    for (String s : RECORD_DIRECTORY) {
      createDirPath(s);
    }
  }

  public static void createDirPath(String path) {
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  /**
   * 得到wav文件路径
   *
   * @return
   */
  public static String getWavPath() {
    return getRecordFilePath(0);
  }

  /**
   * 得到本地缓存pcm文件路径
   *
   * @return
   */
  public static String getPcmPath() {
    return getRecordFilePath(1);
  }

  /**
   * 得到本地缓存json文件路径
   *
   * @return
   */
  public static String getJsonPath() {
    return getRecordFilePath(2);
  }

  /**
   * Returns an "apk" folder inside the app's external cache, creating just that one level with
   * mkdir; returns an empty string when the external cache is unavailable.
   */
  public static String getApkPath(Context context) {
    File downloadPath = context.getExternalCacheDir();
    if (downloadPath == null) {
      return "";
    }

    String filePath = downloadPath.getPath() + File.separator + "apk";
    File file = new File(filePath);
    if (!file.exists()) {
      file.mkdir();
    }

    return file.getPath();
  }

  /**
   * 获取根文件夹下的文件路径
   * 
   * @return 文件路径
   */
  private static String getRecordFilePath(int type) {
    // An index past the three subfolders falls back to the root folder, which is returned without
    // being created.
    if (type >= RECORD_DIRECTORY.length) {
      return DATA_DIRECTORY;
    }
    String path = RECORD_DIRECTORY[type];
    // Created on every call, so callers get an existing folder even if it was removed after
    // startup.
    createDirPath(path);
    return path;
  }

  /**
   * 将字符串写入到文本文件中
   * 
   * @param strcontent 内容
   * @param filename 文件名
   */
  public static void write2File(String filename, String strcontent) {
    // Opening the stream truncates any existing file, so the content replaces rather than appends.
    // Errors are printed and swallowed, so callers cannot tell that a write failed.
    FileOutputStream fis = null;
    OutputStreamWriter writer = null;
    try {
      File file = new File(filename);
      fis = new FileOutputStream(file);
      // 写入
      writer = new OutputStreamWriter(fis, "utf-8");
      BufferedWriter bwriter = new BufferedWriter(writer);

      bwriter.write(strcontent);
      // Closing the buffered writer flushes and closes the whole chain; the finally block closes
      // again to cover an exception thrown before this point.
      bwriter.close();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (writer != null) {
          writer.close();
        }
        if (fis != null) {
          fis.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 读取文本文件中的内容，并返回字符串
   *
   * @param filename 文件名
   * @return Result
   */
  public static String readFile(String filename) {
    return readFile(new File(filename));
  }

  /**
   * Returns an empty string for a null file, and whatever was read before the error, possibly
   * nothing, when reading fails.
   */
  public static String readFile(File file) {
    if (file == null) {
      return "";
    }

    BufferedReader reader = null;
    StringBuffer stringBuffer = new StringBuffer();

    try {
      reader = new BufferedReader(new FileReader(file));
      String tempString = null;
      // 一次读入一行，直到读入null为文件结束
      while ((tempString = reader.readLine()) != null) {
        // readLine strips line endings, so lines are joined with no separator: a file with lines
        // "a" and "b" gives "ab".
        stringBuffer.append(tempString);
      }
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return stringBuffer.toString();
  }

  public static boolean hasSDCard() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * 删除文件
   * 
   * @param path
   */
  public static boolean deleteFile(String path) {
    File file = new File(path);
    // False for a directory or a missing path, as well as when the delete itself fails.
    if (file.isFile() && file.exists()) {
      return file.delete();
    } else {
      return false;
    }
  }

  /**
   * Removes the named subfolder of the root and everything in it, only when external storage is
   * mounted; errors during removal are ignored.
   */
  public static boolean deleteDirs(String dirName) {
    if (sdCardExists()) {
      File file = new File(DATA_DIRECTORY + "/" + dirName);
      if (file.exists()) {
        try {
          clearCache(file);
        } catch (Exception e) {
        }
      }
    }
    return false;
  }

  public static boolean deleteDirs() {
    if (sdCardExists()) {
      File file = new File(DATA_DIRECTORY);
      if (file.exists()) {
        try {
          clearCache(file);
        } catch (Exception e) {
        }
      }
    }
    return false;
  }

  /**
   * 清除所有缓存文件夹
   * 
   * @param cachePath 缓存文件夹
   * @throws Exception
   */
  private static void clearCache(File cachePath) throws Exception {
    // Depth first: children are removed before the folder itself, since File.delete cannot remove
    // a folder that still has entries.
    File[] fileList = cachePath.listFiles();
    for (int i = 0; i < fileList.length; i++) {
      if (fileList[i].isDirectory()) {
        clearCache(fileList[i]);
      } else {
        fileList[i].delete();
      }
    }
    cachePath.delete();
  }

  /**
   * Unlike createDirPath, does nothing unless external storage is mounted.
   */
  public static void createDirectory(String dirName) {
    if (sdCardExists()) {
      File file = new File(DATA_DIRECTORY + "/" + dirName);
      if (!file.exists()) {
        file.mkdirs();
      }
    }
  }

  /**
   * Same mounted-state test as hasSDCard.
   */
  public static boolean sdCardExists() {
    String SDState = Environment.getExternalStorageState();
    return SDState.equals(Environment.MEDIA_MOUNTED);
  }

  @SuppressLint("SimpleDateFormat")
  public static String millis2CalendarString(long timestamp, String format) {
    // A timestamp of zero or below yields an empty string instead of a date near the epoch.
    if (timestamp > 0) {
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(timestamp);
      String result = "";
      try {
        Date dt = calendar.getTime();
        result = sdf.format(dt);
      } catch (Exception e) {
        result = "";
      }
      return result;
    } else {
      return "";
    }
  }

  /**
   * 计算音量分贝
   * 
   * @param audioData
   * @param bufferSize
   * @return
   */
  public static int calculateVolume(short[] audioData, int bufferSize) {
    // Squares are summed in a long; each single square fits an int, since a 16-bit sample is at
    // most 32768 in magnitude.
    long volume = 0;
    for (int i = 0; i < audioData.length; i++) {
      volume += audioData[i] * audioData[i];
    }
    // All samples are summed but the mean divides by bufferSize, so it has to match the number of
    // valid samples. Example: every sample at 100 gives a mean of 10000 and 10 * log10(10000) =
    // 40.
    double mean = volume / (double) bufferSize;
    // Silence has no energy, so it reads 0 rather than the log of zero.
    return mean > 0 ? (int) (10 * Math.log10(mean)) : 0;
  }

  /**
   * False when the context, the connectivity service or the Wi-Fi network info is missing.
   */
  public static boolean isWifiConnect(Context context) {
    if (context != null) {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (null != connectivityManager) {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != networkInfo) {
          return networkInfo.isConnected();
        }
      }
    }
    return false;
  }

  public static void deleteRecordFile(String fileName) {
    // The text from the last separator up to the last dot names the companion files, so a wav file
    // and its pcm and json files share one stem.
    String uuid = fileName.substring(fileName.lastIndexOf(File.separator), fileName.lastIndexOf("."));
    final String[] files = {fileName, getPcmPath() + File.separator + uuid + ".pcm",
            getJsonPath() + File.separator + uuid + ".json"};
    // Deletion runs on the thread pool, so the files may still exist when this method returns.
    ThreadPoolUtils.runTask(new Runnable() {
      @Override
      public void run() {
        for (String file : files) {
          File res = new File(file);
          if (res.exists()) {
            res.delete();
            Log.d("deleteRecordFile", "");
          } else {
            Log.d("deleteRecordFile", "");
          }
        }
      }
    });
  }


  /**
   * The context must be an Activity or the cast fails. The rectangle starts at the screen size but
   * getLocalVisibleRect overwrites it; the result is true when any part of the view is visible.
   */
  public static boolean isViewShow(Context context, View view) {
    Point p = new Point();
    Activity activity = ((Activity) context);
    activity.getWindowManager().getDefaultDisplay().getSize(p);
    int width = p.x;
    int height = p.y;
    Rect r = new Rect(0, 0, width, height);
    boolean result;
    result = view.getLocalVisibleRect(r);
    return result;
  }

}
