/*
 * Downloads the transcript of a finished recording as a Word or plain-text file through
 * DownloadHelper, then opens a SharePopup for the result. There are three variants: the standard
 * transcript, a marked version and a translation. Each variant picks a file name, a target
 * directory and a progress tip from the requested type, then wires a DownloadListener whose
 * callbacks show toasts. Only the standard export writes the saved path back onto the TbRecordInfo
 * and into the database, and it deletes an earlier export of the same kind that sits at a
 * different path.
 */
package com.zenvivo.recorder.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.download.DownloadHelper;
import com.zenvivo.recorder.util.download.DownloadListener;

import app.ui.toast.ToastHelper;
import app.core2.UserSession;
import app.model.state.TaskState;
import app.audio.StorageUtils;
import app.dialog2.SharePopup;

import java.io.File;

public final class ExportFileUtils {
    /**
     * Shared singleton; the class holds no state, so every call works only from its arguments.
     */
    public static final ExportFileUtils INSTANCE = new ExportFileUtils();

    private ExportFileUtils() {
    }

    /**
     * Exports the standard transcript; separation, isMood and textFormat are passed unchanged to
     * startWenGaoDownLoad together with the current user id.
     */
    public final void exportDocOrTxt(final Context context, final View view, final TbRecordInfo recordInfo, final String type,
                                     int separation, int isMood, int textFormat) {
        LogUtils.d("type-->" + type + "  separation-->" + separation + "  isMood-->" + isMood + "  textFormat-->" + textFormat);
        final String exportType = type;
        final String userId = UserSession.Companion.getLazyInstance().getUserId();
        // Exporting is refused, with a toast, unless the record's status equals the ordinal of
        // TaskState.finish.
        if(recordInfo.fileStatus != TaskState.finish.ordinal()){
            ToastHelper.show("请先完成转写，再导出文件！");
            return;
        }
        String oldfilePath = null;
        if(TextUtils.equals(type, "type_word")){
            oldfilePath = recordInfo.wordPath;
        }else if(TextUtils.equals(type, "type_txt")){
            oldfilePath = recordInfo.txtPath;
        }
        // The previous export path is captured before the download starts, because
        // onFinishDownload later overwrites wordPath or txtPath on the same record object.
        final String previousPath = oldfilePath;

        final String loadTips;
        final String destDir;
        String fileName;
        if (TextUtils.equals(type, "type_word")) {
            // Example: a fileName of "Meeting" gives "Meeting" + the word_file string + ".docx",
            // written under StorageUtils.getWordDir().
            fileName = recordInfo.fileName + context.getString(R.string.word_file);
            fileName = fileName + ".docx";
            destDir = StorageUtils.getWordDir();
            loadTips = context.getString(R.string.down_word_ing);
        } else if (TextUtils.equals(exportType, "type_txt")) {
            fileName = recordInfo.fileName + context.getString(R.string.word_file);
            fileName = fileName + ".txt";
            destDir = StorageUtils.getTxtDir();
            loadTips = context.getString(R.string.down_txt_ing);
        } else {
            fileName = "";
            destDir = "";
            loadTips = "";
        }

        // This path is rebuilt from the same destDir and fileName handed to the helper; it is what
        // gets stored on the record, rather than the File passed to onFinishDownload.
        final String destPath = destDir+File.separator+fileName;

        DownloadHelper downloadHelper = new DownloadHelper();
        downloadHelper.setFileID(recordInfo.fileId)
                .setDestDir(destDir)
                .setFileName(fileName)
                .setDownLoadListener(new DownloadListener() {
                    @Override
                    public void onStartDownload() {
                        ToastHelper.show(loadTips);
                    }

                    @Override
                    public void onProgress(int process) {
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // errorMsg is ignored; every failure shows the same token_fail_tip string.
                        ToastHelper.show(context.getString(R.string.token_fail_tip));
                    }

                    @Override
                    public void onFinishDownload(File file) {
                        //如果有旧文件，那么删除
                        if(!TextUtils.isEmpty(previousPath) && !TextUtils.equals(previousPath, destPath)){
                            File oldFile = new File(previousPath);
                            if(oldFile.exists() && oldFile.isFile()){
                                oldFile.delete();
                            }
                        }
                        // Word exports are shared as "application/msword" and everything else as
                        // "text/plain", even though this variant writes a .docx file.
                        String type = "text/plain";
                        if (TextUtils.equals(exportType, "type_word")) {
                            recordInfo.wordPath = destPath;
                            type = "application/msword";
                        } else if (TextUtils.equals(exportType, "type_txt")) {
                            recordInfo.txtPath = destPath;
                        }
                        // Persisting the updated record lets the next export find this path as
                        // previousPath and delete it.
                        TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(MyApplication.getAppContext());
                        recordInfoDao.updateRecord(recordInfo);

                        SharePopup sharePopup = new SharePopup(context, view);
                        // bindRecord receives the record, whose path field was just updated,
                        // instead of a separate file path.
                        sharePopup.bindRecord(1, recordInfo, type).show();
                        ToastHelper.show(context.getString(R.string.down_success));
                    }
                }).startWenGaoDownLoad(userId, exportType, separation, isMood, textFormat, 0);
    }

    /**
     * Exports the marked transcript; nothing is written back to the record, so earlier marked
     * files are never cleaned up here.
     */
    public final void exportMarkDocOrTxt(final Context context, final View view, final TbRecordInfo recordsInfo, final String type) {
        final String exportType = type;
        if(recordsInfo.fileStatus != TaskState.finish.ordinal()){
            ToastHelper.show("请先完成转写，再导出文件！");
            return;
        }
        final String loadTips;
        final String destDir;
        final String fileName;
        if (TextUtils.equals(type, "type_word")) {
            // Example: "Meeting" becomes "Meetingmark.doc"; the suffix is appended directly, with
            // no separator.
            fileName = recordsInfo.fileName + "mark.doc";
            destDir = StorageUtils.getWordDir();
            loadTips = context.getString(R.string.down_word_ing);
        } else if (TextUtils.equals(type, "type_txt")) {
            fileName = recordsInfo.fileName + "mark.txt";
            destDir = StorageUtils.getTxtDir();
            loadTips = context.getString(R.string.down_txt_ing);
        } else {
            fileName = "";
            destDir = "";
            loadTips = "";
        }

        DownloadHelper downloadHelper = new DownloadHelper();
        downloadHelper.setFileID(recordsInfo.fileId)
                .setDestDir(destDir)
                .setFileName(fileName)
                .setDownLoadListener(new DownloadListener() {
                    @Override
                    public void onStartDownload() {
                        ToastHelper.show(loadTips);
                    }

                    @Override
                    public void onProgress(int process) {
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ToastHelper.show(context.getString(R.string.token_fail_tip));
                    }

                    @Override
                    public void onFinishDownload(File file) {
                        String type = "text/plain";
                        if (TextUtils.equals(exportType, "type_word")) {
                            type = "application/msword";
                        }
                        // The popup and the success toast appear only for an Activity context that
                        // is not finishing, which avoids attaching a popup to a closing screen;
                        // any other context shows nothing.
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                SharePopup sharePopup = new SharePopup(context, view);
                                sharePopup.bindFile(1, recordsInfo, type, file.getAbsolutePath()).show();
                                ToastHelper.show(context.getString(R.string.down_success));
                            }
                        }
                    }
                }).startMarkDownLoad(exportType);
    }

    /**
     * Exports the translated transcript under the record's own name, with a ".doc" or ".txt"
     * extension.
     */
    public final void exportTranslationDocOrTxt(final Context context, final View view, final TbRecordInfo recordInfo, final String type) {
        final String exportType = type;
        if(recordInfo.fileStatus != TaskState.finish.ordinal()){
            ToastHelper.show("请先完成转写，再导出文件！");
            return;
        }
        final String loadTips;
        final String destDir;
        final String fileName;
        if (TextUtils.equals(type, "type_word")) {
            fileName = recordInfo.fileName + ".doc";
            destDir = StorageUtils.getWordDir();
            loadTips = context.getString(R.string.down_word_ing);
        } else if (TextUtils.equals(type, "type_txt")) {
            fileName = recordInfo.fileName + ".txt";
            destDir = StorageUtils.getTxtDir();
            loadTips = context.getString(R.string.down_txt_ing);
        } else {
            fileName = "";
            destDir = "";
            loadTips = "";
        }
        DownloadHelper downloadHelper = new DownloadHelper();
        downloadHelper.setFileID(recordInfo.fileId)
                .setDestDir(destDir)
                .setFileName(fileName)
                .setDownLoadListener(new DownloadListener() {
                    @Override
                    public void onStartDownload() {
                        ToastHelper.show(loadTips);
                    }

                    @Override
                    public void onProgress(int process) {
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ToastHelper.show(context.getString(R.string.token_fail_tip));
                    }

                    @Override
                    public void onFinishDownload(File file) {
                        String type = "text/plain";
                        if (TextUtils.equals(exportType, "type_word")) {
                            type = "application/msword";
                        }
                        // Unlike the marked export, this callback has no isFinishing check, and
                        // the popup receives the absolute path of the downloaded file.
                        SharePopup sharePopup = new SharePopup(context, view);
                        sharePopup.bindFile(1, recordInfo, type, file.getAbsolutePath()).show();
                        ToastHelper.show(context.getString(R.string.down_success));
                    }
                }).startTranslationWenGaoDownLoad(exportType);
    }

}
