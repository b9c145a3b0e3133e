/*
 * Relays the progress of one download started by downloadAudioFile back to Flutter. The original
 * call is answered on start. Later updates reach Flutter only through a poll Result that
 * getAudioRecordDownloadInfo parked under key, and each reply removes that Result. The params map
 * is rewritten with status and progress before every reply. When no poll is parked, finish or
 * failure is written into info, which is the same object cached under key, so the next poll can
 * read it.
 */
package app.flutter.cache;

import android.app.Activity;
import android.content.Context;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.download.DownloadListener;

import app.audio.StorageUtils;
import app.ui.toast.ToastHelper;
import app.model.event.RecordUpdateEvent;
import app.model.state.DownloadState;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public final class DownloadCallback implements DownloadListener {
    public final MethodChannel.Result result;
    /**
     * Reply map that starts with fileId and is rewritten by every callback; the same map instance
     * is sent each time.
     */
    public final HashMap<String, Object> params;
    public final CommonMethodChannel channel;
    /**
     * The "<fileId>-download" key shared with pendingResults and cachedRecords.
     */
    public final String key;
    public final Activity activity;
    public final TbRecordInfo info;
    public final TbRecordInfo otherInfo;
    public final String fileName;


    public DownloadCallback(MethodChannel.Result result, HashMap<String, Object> params, CommonMethodChannel channel, String key, Activity activity, TbRecordInfo info, TbRecordInfo otherInfo, String fileName) {
        this.result = result;
        this.params = params;
        this.channel = channel;
        this.key = key;
        this.activity = activity;
        this.info = info;
        this.otherInfo = otherInfo;
        this.fileName = fileName;
    }

    @Override
    public void onFail(String errorMsg) {
        // Deletes the partial file at the path downloadAudioFile chose. It then reports failure to
        // a parked poll and clears both maps, or marks info failed so the next poll answers fail.
        // The toast shows in both cases.
        File file = new File(StorageUtils.getWavDir(), this.fileName);
        if (file.exists()) {
            file.delete();
        }
        this.params.put("status", DownloadState.fail.ordinal());
        this.params.put("progress", 0);
        if (CommonMethodChannel.getPendingResults(this.channel).get(this.key) != null) {
            MethodChannel.Result pending = CommonMethodChannel.getPendingResults(this.channel).get(this.key);
            if (pending != null) {
                pending.success(this.params);
            }
            CommonMethodChannel.getPendingResults(this.channel).remove(this.key);
            CommonMethodChannel.getCachedRecords(this.channel).remove(this.key);
        } else {
            this.info.downloadStatus = DownloadState.fail.ordinal();
        }
        ToastHelper.show(this.activity.getString(R.string.download_fail), 1);
    }

    @Override
    public void onFinishDownload(File file) {
        Context appContext = this.activity.getApplicationContext();
        TbRecordInfoDao dao = new TbRecordInfoDao(appContext);
        String fileId = this.info.fileId;
        // The database row is read first. Only an existing row gets the new path and size written
        // back, and a missing row is not created.
        TbRecordInfo dbData = dao.queryRecordByFileId(fileId);
        this.params.put("status", DownloadState.finish.ordinal());
        this.params.put("progress", 1.0);
        if (CommonMethodChannel.getPendingResults(this.channel).get(this.key) != null) {
            MethodChannel.Result pending = CommonMethodChannel.getPendingResults(this.channel).get(this.key);
            if (pending != null) {
                pending.success(this.params);
            }
            CommonMethodChannel.getPendingResults(this.channel).remove(this.key);
            CommonMethodChannel.getCachedRecords(this.channel).remove(this.key);
            // Unlike failure, finish is stored on info in both branches. cachedRecords is cleared
            // only when a poll was answered, so a later poll then reports none.
            this.info.downloadStatus = DownloadState.finish.ordinal();
        } else {
            this.info.downloadStatus = DownloadState.finish.ordinal();
        }
        this.info.filePath = file.getAbsolutePath();
        this.info.fileSize = file.length();
        if (dbData != null) {
            dbData.filePath = this.info.filePath;
            dbData.fileSize = this.info.fileSize;
            dao.createOrUpdate(dbData);
        }
        // Posted on every finish, whether or not a poll was waiting.
        EventBus.getDefault().post(new RecordUpdateEvent(this.info));
        if (this.otherInfo != null && Objects.equals(this.otherInfo.fileId, this.info.fileId)) {
            this.otherInfo.filePath = this.info.filePath;
            this.otherInfo.fileSize = this.info.fileSize;
            this.otherInfo.downloadStatus = this.info.downloadStatus;
        }
    }

    @Override
    public void onProgress(int progress) {
        this.params.put("status", DownloadState.downloading.ordinal());
        // Progress arrives as a percentage and is sent as a fraction, so 45 becomes 0.45. The
        // parked poll is removed but the cached record stays, so the next poll parks again.
        this.params.put("progress", progress / 100.0);
        if (CommonMethodChannel.getPendingResults(this.channel).get(this.key) != null) {
            MethodChannel.Result pending = CommonMethodChannel.getPendingResults(this.channel).get(this.key);
            if (pending != null) {
                pending.success(this.params);
            }
            CommonMethodChannel.getPendingResults(this.channel).remove(this.key);
        }
    }

    @Override
    public void onStartDownload() {
        // Answers the downloadAudioFile call with true; this Result is not used again.
        this.result.success(Boolean.TRUE);
        this.params.put("status", DownloadState.downloading.ordinal());
        this.params.put("progress", 0);
    }

}
