/*
 * Follows one audio download for the detail page: the activity's downloading flag is true from the
 * start until the download finishes or fails. On finish, the file path goes to both the record and
 * activity.pendingPath before message 3 is posted. A failure posts the error text as a toast
 * through message 0.
 */
package app.core.recorder.ui.activity;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.download.DownloadListener;

import java.io.File;

/**
 * Downloads the record's audio for playback; once the file is there, message 3 plays it.
 */
public class AudioDownloadListener implements DownloadListener {
    public final AudioDetailActivity activity;
    public final TbRecordInfo recordInfo;
    /**
     * The record the app was playing when the download started, or null.
     */
    public final TbRecordInfo currentRecord;
    public final String fileName;

    public AudioDownloadListener(AudioDetailActivity activity, TbRecordInfo recordInfo, TbRecordInfo currentRecord, String fileName) {
        this.activity = activity;
        this.recordInfo = recordInfo;
        this.currentRecord = currentRecord;
        this.fileName = fileName;
    }

    @Override
    public void onStartDownload() {
        activity.downloading = true;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinishDownload(File file) {
        activity.downloading = false;
        recordInfo.filePath = file.getPath();
        // DetailHandler.play checks pendingPath before any other source, so setting it before
        // posting 3 makes this file the one that plays.
        activity.pendingPath = file.getPath();
        activity.sendUiMessage(3, true);
    }

    @Override
    public void onFail(String errorInfo) {
        activity.downloading = false;
        activity.sendUiMessage(0, errorInfo);
    }
}
