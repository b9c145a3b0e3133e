/*
 * Receives the outcome of an export download and reports it back to the page. On finish it writes
 * the saved file name into the record's path field that matches the type string, then posts
 * message 0 with the saved notice followed by that name. On failure it posts the error text as
 * message 0. Start and progress events do nothing.
 */
package app.core.recorder.ui.activity;

import android.content.Context;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.download.DownloadListener;

import java.io.File;

/**
 * The exported file's path is kept on the record (wordPath / txtPath) and told to the user.
 */
public class ExportDownloadListener implements DownloadListener {
    public final AudioDetailActivity activity;
    public final String type;
    public final TbRecordInfo recordInfo;
    public final String fileFullName;
    public final Context context;
    public final View view;

    public ExportDownloadListener(AudioDetailActivity activity, String type, TbRecordInfo recordInfo, String fileFullName,
            Context context, View view) {
        this.activity = activity;
        this.type = type;
        this.recordInfo = recordInfo;
        this.fileFullName = fileFullName;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onStartDownload() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinishDownload(File file) {
        // Only the exact strings "type_word" and "type_txt" store a path. Any other type leaves
        // both fields unchanged, but the saved message is still posted. The stored value is
        // fileFullName, not the path of the File passed in.
        if ("type_word".equals(type)) {
            recordInfo.wordPath = fileFullName;
        } else if ("type_txt".equals(type)) {
            recordInfo.txtPath = fileFullName;
        }
        activity.sendUiMessage(0, context.getString(R.string.detail_export_saved) + fileFullName);
    }

    @Override
    public void onFail(String errorInfo) {
        activity.sendUiMessage(0, errorInfo);
    }
}
