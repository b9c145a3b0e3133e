/*
 * Imports an audio file picked by the user into the app. importAndParseRecordInfo validates the
 * source file, derives a destination inside StorageUtils' import directory, and checks that it
 * stays within that directory. It then copies the file on an IO thread and, back on the main
 * thread, validates the copy again. A copy that passes becomes a TbRecordInfo row through
 * createRecord; one that fails is deleted. Each result branch in the subscriber hands the callback
 * either the stored record or null.
 */
package com.zenvivo.recorder.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.apm.custom.importfile.ImportEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.importfile.ImportMonitorLog;

import app.ui.toast.ToastHelper;
import app.tracking.CbasTracker;
import app.core2.UserSession;
import app.ui.PolicyDialog;
import app.audio.StorageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class FileResolution {
    public static final FileResolution INSTANCE = new FileResolution();

    private FileResolution() {
    }

    /**
     * Inserts a record for the copied file and reads it back with queryForMatching, returning the
     * first match or null; the caller has already ensured the name contains a dot.
     */
    private TbRecordInfo createRecord(Context context, File file) {
        if (context == null) {
            return null;
        }
        TbRecordInfo recordInfo = new TbRecordInfo();
        long currentTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
        // Example: "meeting.mp3" gives fileName "meeting" and format "mp3"; the split happens at
        // the last dot, so "a.b.wav" gives "a.b" and "wav".
        recordInfo.fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
        recordInfo.createTime = currentTime;
        recordInfo.updateTime = currentTime;
        recordInfo.lastOpenTime = currentTime;
        recordInfo.format = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        recordInfo.timeLen = FileUtils.getTimeLen(file);
        recordInfo.filePath = file.getPath();
        recordInfo.userInfoID = UserSession.Companion.getLazyInstance().getUserId();
        recordInfo.fileType = 1;
        recordInfo.fileSize = file.length();
        TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(context);
        recordInfoDao.create(recordInfo);
        List<TbRecordInfo> findList = recordInfoDao.queryForMatching(recordInfo);
        if (ListUtils.isNotEmpty(findList)) {
            return findList.get(0);
        }
        return null;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: name has a dot, extension
     * supported, size, duration, then characters. Every rejection is logged to the import monitor,
     * and a toast or dialog appears only when showError is true.
     */
    public final boolean checkCanImport(Context context, File file, boolean showError) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(file.getName()) || !file.getName().contains(".")) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_NAME_ERROR, "FileResolution checkCanImport audioInfo.name is empty || !fileInfo.name.contains .");
            if (showError) {
                ToastHelper.show(context.getString(R.string.only_support), Toast.LENGTH_SHORT);
            }
            return false;
        }
        if (!IdeaCloudUtils.isFilenameSupported(file.getName())) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_TYPE_ERROR, "FileResolution checkCanImport  audioInfo.name=" + file.getName());
            if (showError) {
                ToastHelper.show(context.getString(R.string.not_support_file_type), Toast.LENGTH_SHORT);
            }
            return false;
        }
        // The limit is 1024*1024*1024 = 1,073,741,824 bytes; this int product fits without
        // overflow and is widened for the comparison with the long length.
        if (file.length() > 1024 * 1024 * 1024) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_SIZE_ERROR, "FileResolution checkCanImport  file.length()=" + file.length());
            CbasTracker.INSTANCE.trackShow("voiceclub_idyun_global_importfail_filesizefail");
            if (showError) {
                showOneButtonDialog(context, context.getString(R.string.popup_text_audio_size_invalid));
            }
            return false;
        }
        long timeLen = FileUtils.getTimeLen(file);
        // Durations above 5*60*60 = 18000, in the units FileUtils.getTimeLen returns, are
        // rejected.
        if (timeLen > 5 * 60 * 60) {
            ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_TIME_ERROR, "FileResolution checkCanImport  timeLen=" + timeLen);
            CbasTracker.INSTANCE.trackShow("voiceclub_idyun_global_importfail_durationfail");
            if (showError) {
                showOneButtonDialog(context, context.getString(R.string.popup_text_audio_duration_invalid));
            }
            return false;
        }
        // Unsupported characters in the name only reject the file when errors are shown
        for (String s : FileUtils.FILENAME_UNSUPPORT_CHAR) {
            if (file.getName().contains(s) && showError) {
                ImportEventMonitorHelper.INSTANCE.onEvent(ImportMonitorLog.FILE_NAME_ERROR, "FileResolution checkCanImport  audioInfo.name contains " + s);
                ToastHelper.show(context.getString(R.string.not_support_format) + "\\/:?*\"<>|", Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    public final void importAndParseRecordInfo(Activity activity, Uri uri, String filePath, boolean showError, Function1<? super TbRecordInfo, Unit> callback) {
        if (activity == null || TextUtils.isEmpty(filePath)) {
            callback.invoke(null);
            return;
        }
        File file = new File(filePath);
        String fileName = file.getName();
        Log.d("daoru", "fileName = " + fileName);
        // The source is checked before copying so that an invalid file costs no copy; it is
        // checked again after the copy.
        if (!checkCanImport(activity, file, showError)) {
            callback.invoke(null);
            return;
        }
        String importDir = StorageUtils.getImportPath();
        String destPath = FileUtils.checkFileExists(importDir + File.separator + fileName, 1);
        // Encoded colons and slashes are turned back into literal characters before the
        // containment check, so any separators they produce are included when the path is judged.
        destPath = destPath.replace("%3A", ":");
        destPath = destPath.replace("%2F", "/");
        // Destinations that resolve outside the import directory are rejected before anything is
        // copied.
        if (!isInsideDir(importDir, destPath)) {
            callback.invoke(null);
            return;
        }
        String targetPath = destPath;
        // The copy runs on Schedulers.io() and the result is delivered on the main thread, so the
        // callback and any toasts run on the UI thread.
        Observable.create(emitter -> {
            boolean copied = FileUtils.copyFile(activity, filePath, targetPath, uri);
            emitter.onNext(copied);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Object result) -> {
                    if ((boolean) result) {
                        File tempFile = new File(targetPath);
                        if (tempFile.exists()) {
                            if (checkCanImport(activity, tempFile, showError)) {
                                callback.invoke(createRecord(activity, tempFile));
                            } else {
                                // A copy that fails the second check is removed, so rejected files
                                // do not remain in the import directory.
                                tempFile.delete();
                                callback.invoke(null);
                            }
                        } else {
                            callback.invoke(null);
                        }
                    } else {
                        callback.invoke(null);
                    }
                });
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The base
     * always gets a trailing separator, so "/x/import" does not accept "/x/imports/a.mp3" but does
     * accept "/x/import/a.mp3". An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public final void showOneButtonDialog(Context context, String content) {
        // A single-button dialog that cannot be cancelled by back press or an outside touch; only
        // the right button closes it.
        PolicyDialog.openWithDefaults(context)
                .withRightText(context.getString(R.string.known))
                .withTitle(context.getString(R.string.tip))
                .withExtraText(content)
                .withCancelableAll(false)
                .setOnRightClick((dialog, which) -> {
                    dialog.dismiss();
                });
    }
}
