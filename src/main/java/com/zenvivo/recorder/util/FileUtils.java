/*
 * Static helpers for the recorder's file work: turning picked URIs into filesystem paths, copying
 * files and folders, reading and writing small text files, removing zero-length recordings, and
 * vetting audio chosen for import. The class holds no mutable state, since every field is a static
 * final constant. parseUri hands content lookups to queryPath. The path-based copyFile overloads
 * feed the File-based one, which falls back to a ContentResolver stream copy through a URI, built
 * by getFileUri when the caller passes none. The checkCanImport variants expect sizes in bytes and
 * durations in whole seconds, as getTimeLen produces.
 */
package com.zenvivo.recorder.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.AudioInfo;
import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;
import com.zenvivo.recorder.util.apm.custom.importfile.ImportEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.importfile.ImportMonitorLog;

import app.ui.toast.ToastHelper;
import app.log.LogFileManager;
import app.tracking.CbasTracker;
import app.ui.PolicyDialog;
import app.audio.StorageUtils;
import app.ui.toast.ToastFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * Binary size steps used by formatFileSize and the import checks: 1024 bytes, 1048576 bytes
     * and 1073741824 bytes.
     */
    public static final long KB_THRESHOLD_VALUE = 1024L;
    public static final long MB_THRESHOLD_VALUE = 1024 * KB_THRESHOLD_VALUE;
    public static final long GB_THRESHOLD_VALUE = 1024 * MB_THRESHOLD_VALUE;
    /**
     * Lower bound for the plain-bytes branch of formatFileSize; a negative size falls below it and
     * gets null.
     */
    public static final long BB_THRESHOLD_VALUE = 0L;

    //规定导入文件名中不可以包含的特殊字符
    public static final String FILENAME_STR = "\\/:?*\"<>|";

    //规定导入文件名中不可以包含的特殊字符
    public static final String[] FILENAME_UNSUPPORT_CHAR = {"/", ":", "?", "*", "\"", "\\", "<", ">", "|"};

    public static final String SUFFIX_FILE_TXT = ".txt";
    public static final String SUFFIX_FILE_IDEA = ".idea_cloud";

    /**
     * Base URI to which a numeric Downloads document id is appended before querying its data
     * column in parseUri.
     */
    public static final String PUBLIC_DOWNLOAD = "content://downloads/public_downloads";
    //外部存储文件Provider
    public static final String EXTERNAL_STORAGE = "com.android.externalstorage.documents";
    //Downloads文件的Provider
    public static final String DOWNLOAD_DOCUMENT = "com.android.providers.downloads.documents";
    //媒体文件的Provider
    public static final String MEDIA_DOCUMENT = "com.android.providers.media.documents";

    /**
     * Returns the path of the first storage volume that reports itself removable, or null when
     * none does. StorageManager.getVolumeList, StorageVolume.getPath and StorageVolume.isRemovable
     * are reached by reflection, and any of the four caught reflection failures also leaves null.
     */
    public static String getExpandSDCardPath(Context context) {
        String path = null;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = volumeClass.getMethod("getPath");
            Method isRemovable = volumeClass.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            // The volume list comes back as an untyped array object, so java.lang.reflect.Array
            // gives its length and elements.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String expandPath = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);

                if (removable) {
                    path = expandPath;
                    break;
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Deletes the named file from both the internal JSON directory and the external JSON
     * directory. Each copy is removed only if it exists as a regular file, so a directory of the
     * same name is left alone.
     */
    public static void deleteContentFile(String filename) {
        File file = new File(
                StorageUtils.getJsonDir()
                        + File.separator
                        + filename);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        File externalFile = new File(
                StorageUtils.getExternalJsonDir()
                        + File.separator
                        + filename);
        if (externalFile.exists() && externalFile.isFile()) {
            externalFile.delete();
        }
    }

    /**
     * Walks path depth-first and deletes each regular file it finds. A path that is itself a file
     * is deleted directly, and an empty or nonexistent path does nothing.
     */
    public static void deleteFolder(String path) {
        if (!StringUtil.isEmpty(path)) {
            File file = new File(path);
            //如果文件夹不存在或某文件不存在则退出
            if (!file.exists()) {
                return;
            } else {
                //如果是文件，删除
                if (file.isFile()) {
                    file.delete();
                } else {
                    //如果是文件夹，递归删除
                    File[] files = file.listFiles();
                    if (files != null && files.length != 0) {
                        for (File f : files) {
                            if (f != null && f.exists()) {
                                if (f.isFile()) {
                                    f.delete();
                                } else {
                                    deleteFolder(f.getPath());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the direct children of path without recursing. File.delete removes only files and
     * empty subdirectories, so a non-empty subdirectory stays, and a path that isn't a directory
     * lists as null and does nothing.
     */
    public static void clearDir(String path) {
        File[] contents = new File(path).listFiles();
        if (contents != null) {
            for (File file : contents) {
                file.delete();
            }
        }
    }

    /**
     * Builds a shareable URI for file. Below Android N it is a plain file URI. From N on it comes
     * from FileProvider, whose authority is the package name plus ".fileProvider" and must match
     * the provider declared by the app.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(file);
            } else {
                //采用 FileProvider
                fileUri = FileProvider.getUriForFile(context, context.getPackageName()
                        + ".fileProvider", file);
                if (null != fileUri) {
                    Log.i("daochu", "FileProvider = " + fileUri.toString());
                }
            }
            // Only a null FileProvider result reaches this fallback. It turns off StrictMode's
            // file-URI exposure check by reflection, then returns a raw file URI. An exception
            // from FileProvider goes straight to the catch, and null is returned.
            if (null == fileUri) {
                StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure").invoke(null);
                fileUri = android.net.Uri.parse("file://" + file.getAbsolutePath());
                if (null != fileUri) {
                    Log.i("daochu", "反射 = " + fileUri.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("daochu", e.getMessage());
        }
        return fileUri;
    }

    /**
     * Maps a URI to a filesystem path and returns null for a null URI. Document URIs are decoded
     * by provider authority. Other URIs use the content or file scheme, and any other scheme keeps
     * the raw uri.getPath() set at the start.
     */
    public static String parseUri(Context context, Uri uri) {
        String path = null;
        if (null == uri) {
            return path;
        }
        Log.d("daoru", "uri = " + uri);
        path = uri.getPath();
        Log.d("daoru", "uri.getPath() = " + path);
        if (context != null && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            Log.d("daoru", "authority = " + authority);
            //如果是外部存储文件
            if (EXTERNAL_STORAGE.equals(authority)) {
                //获取文档id号
                String docId = DocumentsContract.getDocumentId(uri);
                //对文档id号加以分割
                String[] split = docId.split(":");
                // A document id has the form volume:relative, for example "primary:Music/a.mp3".
                // Primary becomes the external storage directory plus "/Music/a.mp3", and any
                // other volume becomes "/storage/<volume>/Music/a.mp3".
                String type = split[0];
                //如果是主存储器
                if ("primary".equals(type)) {
                    //获取存储path
                    path = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/").concat(split[1]);
                } else {
                    path = "/storage/".concat(type).concat("/").concat(split[1]);
                }
                //如果是Downloads文件
            } else if (DOWNLOAD_DOCUMENT.equals(authority)) {
                String id = DocumentsContract.getDocumentId(uri);
                // A raw Downloads id already carries a full path after the prefix. Otherwise the
                // id must be numeric for Long.parseLong, and it is appended to PUBLIC_DOWNLOAD and
                // resolved through queryPath.
                if (id.startsWith("raw:")) {
                    path = id.replaceFirst("raw:", "");
                } else {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse(PUBLIC_DOWNLOAD), Long.parseLong(id));
                    path = queryPath(context, contentUri);
                }
                //如果是媒体文件
            } else if (MEDIA_DOCUMENT.equals(authority)) {
                //获取文档id号
                String docId = DocumentsContract.getDocumentId(uri);
                // Media ids look like "audio:42". The type picks the Audio or Video collection,
                // and the number after the colon is the row id appended to it.
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                Uri insertUri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
                path = queryPath(context, insertUri);
            }
        } else {
            String scheme = uri.getScheme();
            Log.d("daoru", "scheme = " + scheme);
            if ("content".equals(scheme)) {
                //使用ContentProvider的方式
                path = queryPath(context, uri);
            } else if ("file".equals(scheme)) {
                //文件方式
                path = uri.getPath();
            }
        }
        Log.d("daoru", "path = " + path);
        return path;
    }

    /**
     * Queries the URI for its DATA column and returns the first row's value. If the cursor is
     * null, has no rows, or the query throws, the result falls back to uri.getPath(). The cursor
     * is closed in finally on every path.
     */
    public static String queryPath(Context context, Uri uri) {
        Cursor cursor = null;
        String column = MediaStore.Files.FileColumns.DATA;
        String projection[] = new String[]{column};

        String path = uri.getPath();
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(index);
            }
            Log.d("daoru", "cursor = null");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("daoru", "Exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Copies the file at oldPath to newPath and returns false for an empty path. The URI for the
     * stream fallback is derived with getFileUri from the source file.
     */
    public static boolean copyFile(Context context, String oldPath, String newPath) {
        boolean isok = true;
        File oldFile = null;
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        try {
            oldFile = new File(oldPath);
            File newFile = new File(newPath);
            // The destination's parent directory must already exist. If it doesn't, createNewFile
            // throws, the catch runs, and false is returned.
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            return copyFile(context, FileUtils.getFileUri(context, oldFile), oldFile, newFile);
        } catch (Exception e) {
            e.printStackTrace();
            isok = false;
        }
        return isok;
    }

    /**
     * Same as the path-based overload, but the stream fallback reads from the caller's fileUri. A
     * content URI the app was granted can then serve when direct file access to oldPath fails.
     */
    public static boolean copyFile(Context context, String oldPath, String newPath, Uri fileUri) {
        boolean isok = true;
        File oldFile = null;
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        try {
            oldFile = new File(oldPath);
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            return copyFile(context, fileUri, oldFile, newFile);
        } catch (Exception e) {
            e.printStackTrace();
            isok = false;
        }
        return isok;
    }

    /**
     * Copies oldFile to newFile, trying a FileChannel transfer first and a ContentResolver stream
     * copy from fileUri second. A source and destination with the same absolute path count as
     * success and nothing is touched. The result is true unless the fallback copy reports failure.
     */
    public static boolean copyFile(Context context, Uri fileUri, File oldFile, File newFile) {
        boolean isok = true;
        FileInputStream fileInputStream = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        if (oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            return true;
        }
        try {
            try {
                fileInputStream = new FileInputStream(oldFile);
                inputChannel = fileInputStream.getChannel();
                // Opening a FileOutputStream truncates any existing destination, including the
                // empty file created by the callers, before the transfer writes into it.
                outputChannel = new FileOutputStream(newFile).getChannel();
                // 传输0字节时除法抛出ArithmeticException，转用方案二
                Log.d("daoru", "copy way one success ?" + 1L / inputChannel.transferTo(0, inputChannel.size(), outputChannel));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("daoru", "1 error try 2 " + e.getMessage());
                //方案一失败时，试试方案二
                isok = copyFile(context, fileUri, newFile.getPath());
            }
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A second stream copy is started here only when closing a channel threw and the
                // first fallback had already returned false.
                if (!isok) {
                    isok = copyFile(context, fileUri, newFile.getPath());
                }
            }
        }
        return isok;
    }

    /**
     * Streams oldUri into newPath through the ContentResolver, so it serves content and file URIs
     * alike. Any exception while opening, reading or writing yields false. The finally block
     * flushes the output before closing both buffered wrappers and the raw streams it created.
     */
    public static boolean copyFile(Context context, Uri oldUri, String newPath) {
        boolean isok = true;
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(oldUri);
            bis = new BufferedInputStream(inputStream);
            fileOutputStream = new FileOutputStream(newPath);
            bos = new BufferedOutputStream(fileOutputStream);

            //创建位置缓冲区，10M读写一次
            byte[] buffer = new byte[10 * 1024 * 1024];
            int len;
            // read returns -1 at end of stream; each pass writes only the len bytes actually read,
            // so a short final chunk, such as 300 bytes of the 10 MiB buffer, is written exactly.
            while ((len = bis.read(buffer)) != -1) {
                //基于本地流，本地写入[有写入不代表算法一定完全没有问题了]
                bos.write(buffer, 0, len);
            }
            Log.d("daoru", "copy way two success");
        } catch (Exception e) {
            e.printStackTrace();
            isok = false;
            Log.d("daoru", "2 error" + e.getMessage());
        } finally {
            try {
                if (bos != null) {
                    bos.flush();
                }
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isok;
    }

    /**
     * Recursively copies oldPath's entries into newPath, creating newPath and its parents first.
     * If oldPath can't be listed, list() gives null and the loop throws, and the catch returns
     * false.
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        boolean isok = true;
        try {
            File newDir = new File(newPath);
            //如果文件夹不存在 则建立新文件夹
            if (!newDir.exists() && !newDir.mkdirs()) {
                Log.e("--Method--", "copyFolder: cannot create directory.");
                return false;
            }
            String[] fileNames = (new File(oldPath)).list();
            File oldFile = null;
            FileInputStream input;
            FileOutputStream output;

            for (String value : fileNames) {
                // The separator is added only when oldPath lacks a trailing one, so "/a/" and "/a"
                // both give "/a/x" for entry "x".
                if (oldPath.endsWith(File.separator)) {
                    oldFile = new File(oldPath + value);
                } else {
                    oldFile = new File(oldPath + File.separator + value);
                }

                if (oldFile.isDirectory()) {   //如果是子文件夹
                    copyFolder(oldPath + "/" + value, newPath + "/" + value);
                } else {
                    // The first missing, non-regular or unreadable entry breaks out of the loop.
                    // Entries after it are not copied, and false is returned.
                    if (!oldFile.exists()) {
                        Log.e("--Method--", "copyFolder:  oldFile not exist.");
                        isok = false;
                        break;
                    }
                    if (!oldFile.isFile()) {
                        Log.e("--Method--", "copyFolder:  oldFile not file.");
                        isok = false;
                        break;
                    }
                    if (!oldFile.canRead()) {
                        Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                        isok = false;
                        break;
                    }

                    // Nested finally blocks close the output before the input, and the input is
                    // closed even when the output file can't be opened.
                    input = new FileInputStream(oldFile);
                    try {
                        output = new FileOutputStream(newPath + "/" + oldFile.getName());
                        try {
                            byte[] b = new byte[1024];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }
                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isok = false;
        }
        return isok;
    }

    /**
     * Reads a file from the internal JSON directory and joins its lines with no separator, so
     * "a\nb" comes back as "ab". A missing file or any read error gives null.
     */
    public static String readContent(String filename) {
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            File file = new File(StorageUtils.getJsonDir() + File.separator + filename);
            if (file.isFile() && file.exists()) {
                br = new BufferedReader(new FileReader(file));
            } else {
                return null;
            }
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            br = null;
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Replaces a file in the internal JSON directory and creates the directory if needed. A null
     * or empty name or content does nothing. println appends a line separator, which readContent
     * drops when reading back.
     */
    public static void saveContent(String filename, String content) {
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            File fileDir = new File(StorageUtils.getJsonDir());
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(StorageUtils.getJsonDir() + File.separator + filename);
            if (file.exists()) {
                file.delete();
            }
            PrintWriter out = new PrintWriter(file);
            out.println(content);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the shared thread pool, so the caller isn't blocked by the directory walks. It
     * removes zero-length files from the WAV, new PCM and PCM backup directories, then deletes
     * expired logs.
     */
    public static void removeAppDirEmptyFile() {
        ThreadPoolUtils.runTask(new Runnable() {
            @Override
            public void run() {
                removeEmptyFile(StorageUtils.getWavDir());
                removeEmptyFile(StorageUtils.getNewPcmDir());
                removeEmptyFile(StorageUtils.getPcmBackupDir());
                LogFileManager.getInstance().deleteExpiredLogs();
            }
        });
    }

    /**
     * Deletes zero-length files at or below dirPath and recurses into subdirectories, leaving the
     * directories themselves. A missing path does nothing, and a zero-length file passed directly
     * is deleted.
     */
    public static void removeEmptyFile(String dirPath) {
        File file = new File(dirPath);
        if (file.exists()) {
            if (file.isFile() && file.length() == 0) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File child : files) {
                    if (child.isFile() && child.length() == 0) {
                        child.delete();
                    } else if (child.isDirectory()) {
                        removeEmptyFile(child.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Installs two input filters on editText: one that rejects inserted text containing a
     * forbidden character, with a toast, and one that caps the length at maxLength. setFilters
     * replaces any filters the field already had.
     */
    public static void setEditTextInhibitInputSpeChats(final Context context, EditText editText, int maxLength) {
        InputFilter inputFilterSpecialChat = new InputFilter() {

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The class matches an apostrophe plus each character of FILENAME_STR. Only the
                // inserted text is tested, so pasting "a:b" drops the whole paste and keeps the
                // existing text.
                Pattern pattern = Pattern.compile("['/?:*\"<>|\\\\]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    ToastFactory.makeSuccessToast(context,
                            MyApplication.getAppContext().getString(R.string.str_cannot_include_special_character) + FILENAME_STR)
                            .show();
                    // Returning an empty string discards the inserted text, while null below
                    // accepts it unchanged.
                    return "";
                } else {
                    return null;
                }
            }
        };
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);

        editText.setFilters(new InputFilter[]{inputFilterSpecialChat, lengthFilter});
    }

    /**
     * Lists the regular files directly in path, oldest modification time first. Subdirectories are
     * skipped after sorting, and a path that can't be listed gives an empty list.
     */
    public static List<String> orderByDate(String path) {
        List<String> list = new ArrayList<>();

        File[] files = new File(path).listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                // The long difference is reduced to its sign rather than cast to int, since a
                // large gap in milliseconds would overflow an int and flip the order.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            public boolean equals(Object obj) {
                return true;
            }
        });

        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            list.add(file.getPath());
        }
        return list;
    }

    /**
     * Picks the largest unit the size reaches and truncates with integer division. For example,
     * 1536 gives "1KB", 1610612736 gives "1GB" and 500 gives "500B". A negative size returns null.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize >= GB_THRESHOLD_VALUE) {
            return (fileSize/GB_THRESHOLD_VALUE) + "GB";
        } else if (fileSize >= MB_THRESHOLD_VALUE) {
            return (fileSize/MB_THRESHOLD_VALUE) + "MB";
        } else if(fileSize >= KB_THRESHOLD_VALUE) {
            return (fileSize/KB_THRESHOLD_VALUE) + "KB";
        } else if(fileSize >= BB_THRESHOLD_VALUE) {
            return fileSize + "B";
        }
        return null;
    }

    /**
     * Returns the last path segment, for example "b.m4a" for "/a/b.m4a". An empty input gives
     * null. A path whose name part is empty, such as "/", gives the default export file name
     * resource.
     */
    public static String getFilenameByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (TextUtils.isEmpty(file.getName())) {
            return MyApplication.getAppContext().getString(R.string.str_export_file_default_name);
        } else {
            return file.getName();
        }
    }

    /**
     * Returns the media duration in whole seconds, truncated. For example, 125900 ms gives 125.
     * Any failure, including a file with no duration entry, where parseInt receives null, gives 0.
     */
    public static long getTimeLen(File audioFile) {
        long timeLen = 0;
        try (FileInputStream fis = new FileInputStream(audioFile)) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                // The descriptor is valid only while fis is open, so the retriever is released in
                // the inner finally before try-with-resources closes the stream.
                retr.setDataSource(fis.getFD());
                timeLen = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 10) / 1000;
            } finally {
                retr.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeLen;
    }

    /**
     * Runs the import checks in a fixed order: empty name, names IdeaCloudUtils rejects, size,
     * duration, then forbidden characters. It stops at the first failure, logs a monitor event,
     * shows a toast or a one-button dialog, and returns false. Size and duration failures are also
     * sent to the tracker.
     */
    public static boolean checkCanImport(Activity activity, AudioInfo audioInfo) {
        if (TextUtils.isEmpty(audioInfo.name)) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_NAME_ERROR,
                    "checkCanImport audioInfo audioInfo.name is empty");
            ToastHelper.show(MyApplication.getAppContext().getString(R.string.str_tip_file_name_not_valid), Toast.LENGTH_SHORT);
            return false;
        }

        if (!IdeaCloudUtils.isFilenameSupported(audioInfo.name)) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_TYPE_ERROR,
                    "checkCanImport audioInfo audioInfo.name=" + audioInfo.name);
            ToastHelper.show(MyApplication.getAppContext().getString(R.string.str_tip_not_include_special_character), Toast.LENGTH_SHORT);
            return false;
        }

        //不超过1G的文件才能导入
        if (audioInfo.size > FileUtils.GB_THRESHOLD_VALUE) {
            // Size is in bytes and the test is strictly greater, so exactly 1073741824 bytes
            // passes and one byte more fails.
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_SIZE_ERROR,
                    "checkCanImport audioInfo file.length()=" + audioInfo.size);
            CbasTracker.INSTANCE.trackShow("voiceclub_idyun_global_importfail_filesizefail");
            showOneButtonDialog(activity, activity.getString(R.string.audio_import_file_size_msg));
            return false;
        }

        //不超过300分钟的文件才能导入
        if (audioInfo.timeLen > (5 * 60 * 60)) {
            // timeLen is in seconds, as getTimeLen gives it. The limit 5 * 60 * 60 = 18000 seconds
            // is 300 minutes, and exactly 18000 still passes.
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_TIME_ERROR,
                    "checkCanImport audioInfo timeLen=" + audioInfo.timeLen);
            CbasTracker.INSTANCE.trackShow("voiceclub_idyun_global_importfail_durationfail");
            showOneButtonDialog(activity, activity.getString(R.string.audio_import_file_time_msg));
            return false;
        }

        //规定导入文件名中不可以包含的特殊字符
        for (String item : FILENAME_UNSUPPORT_CHAR) {
            if (audioInfo.name.contains(item)) {
                ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_NAME_ERROR,
                        "checkCanImport audioInfo audioInfo.name contains " + item);
                ToastHelper.show(MyApplication.getAppContext().getString(R.string.str_cannot_include_special_character) + FILENAME_STR,
                        Toast.LENGTH_SHORT);
                return false;
            }
        }

        return true;
    }

    /**
     * Same checks as the AudioInfo variant, with one more: the name must contain a dot. When
     * evetTip is false, no toast or dialog is shown but monitor events and tracking still fire.
     */
    public static boolean checkCanImport(Activity activity, LocalFileInfo fileInfo, boolean evetTip) {
        if (TextUtils.isEmpty(fileInfo.name) || !fileInfo.name.contains(".")) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_NAME_ERROR,
                    "checkCanImport LocalFileInfo audioInfo.name is empty || !fileInfo.name.contains .");
            if (evetTip) {
                ToastHelper.show(MyApplication.getAppContext().getString(R.string.str_tip_file_name_not_valid), Toast.LENGTH_SHORT);
            }
            return false;
        }

        if (!IdeaCloudUtils.isFilenameSupported(fileInfo.name)) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_TYPE_ERROR,
                    "checkCanImport LocalFileInfo audioInfo.name=" + fileInfo.name);
            if (evetTip) {
                ToastHelper.show(MyApplication.getAppContext().getString(R.string.str_tip_not_include_special_character), Toast.LENGTH_SHORT);
            }
            return false;
        }

        //不超过1G的文件才能导入
        if (fileInfo.size > FileUtils.GB_THRESHOLD_VALUE) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_SIZE_ERROR,
                    "checkCanImport LocalFileInfo file.length()=" + fileInfo.size);
            CbasTracker.INSTANCE.trackShow("voiceclub_idyun_global_importfail_filesizefail");
            if (evetTip) {
                showOneButtonDialog(activity, activity.getString(R.string.audio_import_file_size_msg));
            }
            return false;
        }

        //不超过300分钟的文件才能导入
        if (fileInfo.timeLen > (5 * 60 * 60)) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_TIME_ERROR,
                    "checkCanImport LocalFileInfo timeLen=" + fileInfo.timeLen);
            CbasTracker.INSTANCE.trackShow("voiceclub_idyun_global_importfail_durationfail");
            if (evetTip) {
                showOneButtonDialog(activity, activity.getString(R.string.audio_import_file_time_msg));
            }
            return false;
        }

        //规定导入文件名中不可以包含的特殊字符，只在需要提示时拦截
        for (String item : FILENAME_UNSUPPORT_CHAR) {
            // Because of the evetTip condition, a silent check lets a name with one of these
            // characters pass unless an earlier check rejected it.
            if (fileInfo.name.contains(item) && evetTip) {
                ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_NAME_ERROR,
                        "checkCanImport LocalFileInfo audioInfo.name contains " + item);
                ToastHelper.show(MyApplication.getAppContext().getString(R.string.str_cannot_include_special_character) + FILENAME_STR,
                        Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a tip dialog that is set not to be cancelable and whose right button only dismisses
     * it.
     */
    private static void showOneButtonDialog(Activity context, String msg) {
        PolicyDialog.openWithDefaults(context)
                .withRightText(context.getString(R.string.action_know))
                .withTitle(context.getString(R.string.str_tip))
                .withExtraText(msg)
                .withCancelableAll(false)
                .setOnRightClick(
                        (dialog, which) -> {
                            dialog.dismiss();
                        }
                );
    }

    /**
     * Writes msg to filePath, appending when append is true and replacing the contents otherwise.
     * No line separator is added. A null or empty path or message does nothing, and IO errors are
     * only printed.
     */
    public static void writeContentToFile(String filePath, String msg, boolean append) {
        if (StringUtil.isEmpty(filePath) || StringUtil.isEmpty(msg)) {
            return;
        }
        FileWriter output = null;
        try {
            output = new FileWriter(filePath, append);
            output.write(msg);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads file line by line, ending each line with "\n", so "a\r\nb" becomes "a\nb\n". On an
     * error it returns whatever was read so far, possibly an empty string, and never null.
     */
    public static String readFileContent(File file) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();
            br = null;
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Finds a free name by inserting count before the extension. With count 1, an existing
     * "rec.m4a" becomes "rec1.m4a", and if that exists too, "rec12.m4a". Only a path with exactly
     * one dot is changed, and any other existing path is returned as given.
     */
    public static String checkFileExists(String path, int count) {
        try {
            File file = new File(path);
            if (file.exists()) {
                String[] curFileNameInfo = path.split("\\.");
                if (null != curFileNameInfo && curFileNameInfo.length == 2) {
                    path = curFileNameInfo[0] + count + "." + curFileNameInfo[1];
                    path = checkFileExists(path, count + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Returns the entries of path, or null when path isn't a listable directory.
     */
    public static File[] getPathAllFile(String path) {
        File dir = new File(path);
        return dir.listFiles();
    }

    /**
     * Like readContent, but reads from dirPath, and lines are joined with no separator. An empty
     * dirPath or null filename gives an empty string, while a missing file or read error gives
     * null.
     */
    public static String readContentFromDir(String dirPath, String filename) {
        if (TextUtils.isEmpty(dirPath) || null == filename) {
            return "";
        }
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            File file = new File(dirPath + File.separator + filename);
            if (file.isFile() && file.exists()) {
                br = new BufferedReader(new FileReader(file));
            } else {
                return null;
            }
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            br = null;
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Unlike saveContent, empty content is still written, leaving just a line separator. The
     * content is written beside the file and renamed over it, so a reader on another thread (the
     * recorder's marks file is rewritten as its writer ends, while the page reads it to save the
     * record) never finds the file missing or half written.
     */
    public static void saveContentToDestDir(String dirPath, String filename, String content) {
        if (TextUtils.isEmpty(dirPath) || null == filename || null == content) {
            return;
        }
        try {
            File fileDir = new File(dirPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File file = new File(dirPath + File.separator + filename);
            // The writing thread's id goes into the temporary name, so two threads saving the same
            // file at once each write their own temporary file.
            File written = new File(dirPath + File.separator + filename + "." + Thread.currentThread().getId() + ".tmp");
            PrintWriter out = new PrintWriter(written);
            out.println(content);
            out.close();
            written.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
