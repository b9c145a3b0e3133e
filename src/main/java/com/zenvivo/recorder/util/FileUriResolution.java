/*
 * Imports an audio file given by a content Uri: resolves it to a path, checks it against the
 * import rules, copies it into the app's wav directory, checks the copy again and stores a new
 * record for it. parseUri drives the flow and createRecord builds and saves the record; any
 * failure along the way yields null.
 */
package com.zenvivo.recorder.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.AudioInfo;
import com.zenvivo.recorder.entity.TbRecordInfo;

import app.core2.UserSession;
import app.audio.StorageUtils;

import java.io.File;
import java.util.List;

//@formatter:off
/**
 * 导入时录音的文件解析类
 */
//@formatter:on
public class FileUriResolution {

    /**
     * Splits the name at its last dot into base name and format, stamps create, update and
     * last-open times from the current clock, inserts the row and then queries it back, returning
     * the first match or null. A name without a dot throws, which parseUri turns into null.
     */
    private static TbRecordInfo createRecord(Context context, File file, String fileName) {
        // 将路径下文件解析成数据对象
        TbRecordInfo recordInfo = new TbRecordInfo();
        recordInfo.fileName = fileName.substring(0, fileName.lastIndexOf("."));
        recordInfo.createTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
        recordInfo.updateTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
        recordInfo.lastOpenTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
        recordInfo.format = fileName.substring(fileName.lastIndexOf(".") + 1);
        recordInfo.timeLen = FileUtils.getTimeLen(file);
        recordInfo.filePath = file.getPath();
        recordInfo.userInfoID = UserSession.Companion.getLazyInstance().getUserId();
        recordInfo.fileType = 1;
        recordInfo.fileSize = file.length();

        // 插入数据库
        BaseDao<TbRecordInfo, Integer> dao = new TbRecordInfoDao(context);
        dao.create(recordInfo);
        // The row is read back so the caller gets the stored copy rather than the object built
        // here.
        List<TbRecordInfo> matches = dao.queryForMatching(recordInfo);
        if (ListUtils.isNotEmpty(matches)) {
            return matches.get(0);
        } else {
            return null;
        }
    }

    public static TbRecordInfo parseUri(Activity activity, Uri uri) {
        try {
            // An empty path means the Uri could not be resolved, so the import stops with null.
            String oldFilePath = FileUtils.parseUri(activity, uri);

            Log.d("daoru", "oldPath = " + oldFilePath);
            if (TextUtils.isEmpty(oldFilePath)) {
                return null;
            }

            File file = new File(oldFilePath);

            String fileName = file.getName();
            Log.d("daoru", "fileName = " + fileName);

            AudioInfo audioInfo = new AudioInfo();
            audioInfo.name = fileName;
            audioInfo.path = oldFilePath;
            audioInfo.size = file.length();
            audioInfo.timeLen = FileUtils.getTimeLen(file);

            // Checked before copying so a rejected file never reaches the wav directory.
            boolean canImport = FileUtils.checkCanImport(activity, audioInfo);
            if (canImport) {

                // 检测通过后，将文件复制到新目录
                // A name that a record already has gets a number, so no record is overwritten.
                String wavPath = FileUtils.checkFileExists(StorageUtils.getWavDir() + File.separator + fileName, 1);
                File newFile = new File(wavPath);
                File wavDir = newFile.getParentFile();
                // The copy is made only when the target's canonical parent is the wav directory
                // itself; a path that resolves anywhere else returns null.
                File canonicalParent = newFile.getCanonicalFile().getParentFile();
                if (wavDir == null || canonicalParent == null
                        || !canonicalParent.equals(wavDir.getCanonicalFile())) {
                    return null;
                }
                // Returns null if the target already exists rather than writing over it.
                if (!newFile.createNewFile()) {
                    return null;
                }

                FileUtils.copyFile(activity, uri, file, newFile);

                String newFilePath = wavPath;
                //处理路径信息
                newFilePath = newFilePath.replace("%3A", ":");
                newFilePath = newFilePath.replace("%2F", "/");
                Log.d("daoru", "share file path is =" + newFilePath + " and file length is = " + newFile.length());

                audioInfo.path = newFilePath;
                audioInfo.size = newFile.length();

                // The copy is checked again with its own path and size; if it fails the rules it
                // is deleted and null is returned.
                boolean copyCanImport = FileUtils.checkCanImport(activity, audioInfo);
                if (copyCanImport) {
                    return createRecord(activity, newFile, fileName);
                } else {
                    newFile.delete();
                }
            }
        } catch (Exception e) {

        }
        return null;
    }
}
