/*
 * Builds the current user's list of local recordings and renames recordings for LocalFileActivity.
 * getLocalFiles loads rows through a fresh TbRecordInfoDao. It reconciles each row's uploadState
 * and fileSize with the UploadService singleton and with the file on disk, saves and broadcasts an
 * UpdateRecordEvent only for rows that changed, and wraps every row in a RecordItemBean.
 * renameRecord changes the name in place. It saves a local-only row at once, but for a row already
 * uploaded it waits for the server's answer.
 */
package com.zenvivo.recorder.ui.pre;

import android.content.Context;
import android.text.TextUtils;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.UpdateRecordEvent;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.ApiService;
import com.zenvivo.recorder.ui.activity.LocalFileActivity;
import com.zenvivo.recorder.ui.widget.ToastDialog;
import com.zenvivo.recorder.util.upload.UploadService;

import app.core.callback.AbstractPresenter;
import app.core2.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class LocalFilePresenter extends AbstractPresenter<LocalFileActivity> {

    public LocalFilePresenter(@NotNull LocalFileActivity view) {
        super(view);
    }

    /**
     * Returns a new DAO on each call; when the view has no context (null), the application context
     * is used so the query can still run.
     */
    public TbRecordInfoDao getDao(Context context) {
        if (context == null) {
            context = MyApplication.getAppContext();
        }
        return new TbRecordInfoDao(context);

    }

    /**
     * 获取本地文件
     */
    public ArrayList<RecordItemBean> getLocalFiles() {
        ArrayList<RecordItemBean> recordList = new ArrayList<>();
        List<TbRecordInfo> tbRecordInfos = getDao(getView().getContext()).queryLocalFiles(UserSession.Companion.getLazyInstance().getUserId());
        RecordItemBean itemBean;
        for (TbRecordInfo recordInfo : tbRecordInfos) {
            boolean isRefresh = false;
            // State 1 is kept only while the service is uploading this exact record; if the
            // service is absent or is busy with another id, the row falls back to -1.
            if (recordInfo.uploadState == 1) {
                if (UploadService.getInstance() == null || UploadService.getInstance().getUploadingRecordId() != recordInfo.recordLID) {
                    recordInfo.uploadState = -1;
                    isRefresh = true;
                }

            } else if (recordInfo.uploadState == 0) {
                // A queued row (0) becomes 2 when the service no longer holds a task for it, and
                // becomes 1 when the service is now uploading it; otherwise it stays 0.
                if (UploadService.getInstance() == null || !UploadService.getInstance().hasTask(recordInfo.recordLID)) {
                    recordInfo.uploadState = 2;
                    isRefresh = true;
                } else if (UploadService.getInstance().getUploadingRecordId() == recordInfo.recordLID) {
                    recordInfo.uploadState = 1;
                    isRefresh = true;
                }
            }
            if (!TextUtils.isEmpty(recordInfo.filePath)) {
                File file = new File(recordInfo.filePath);
                // File.length() returns 0 for a missing file, so a deleted recording is saved with
                // size 0; for example, a stored 2048 against a 4096-byte file on disk sets
                // fileSize to 4096 and marks the row for saving.
                if (recordInfo.fileSize != file.length()) {
                    recordInfo.fileSize = file.length();
                    isRefresh = true;
                }
            }
            // Only changed rows are written and announced, so listening screens see the corrected
            // state without a database write for every row.
            if (isRefresh) {
                getDao(getView().getContext()).updateRecord(recordInfo);
                EventBus.getDefault().post(new UpdateRecordEvent(recordInfo));
            }
            itemBean = new RecordItemBean(recordInfo);
            recordList.add(itemBean);
        }
        return recordList;
    }

    /**
     * True only for queued (0) or uploading (1) rows that are not yet marked isWavLoad2Net.
     */
    public boolean isUploading(TbRecordInfo tbRecordInfo) {
        return (0 == tbRecordInfo.uploadState || 1 == tbRecordInfo.uploadState) && !tbRecordInfo.isWavLoad2Net;
    }

    public void renameRecord(final TbRecordInfo recordInfo, final String newName) {
        // The new name is set on the shared object before the request so listeners already see it;
        // oldName is kept to roll it back if the server refuses or the call fails.
        final String oldName = recordInfo.fileName;
        recordInfo.fileName = newName;
        if (recordInfo.isWavLoad2Net) {
            RM.getInstance().create(ApiService.class).updateRecord(recordInfo.fileId, newName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<NetData<String>>() {
                        @Override
                        public void onNext(NetData<String> data) {
                            // Only status_code 1 counts as success; on any other code the name is
                            // restored in memory and nothing is written, so the database keeps the
                            // old name.
                            if (data.status_code == 1) {
                                recordInfo.updateTime = System.currentTimeMillis();
                                getDao(getView().getContext()).updateRecord(recordInfo);
                                EventBus.getDefault().post(new UpdateRecordEvent(recordInfo));
                                ToastDialog.showImgText(getView().getContext(), "云端同步成功", R.drawable.ic_record_success_dialog, 2000L);
                            } else {
                                recordInfo.fileName = oldName;
                            }
                        }

                        @Override
                        public void onError(ErrorMsg errorMsg) {
                            // On a network error the user is told that the rename could not be
                            // made, and the in-memory name is rolled back.
                            ToastDialog.showImgText(getView().getContext(), "网络异常，无法修改", R.drawable.ic_record_error_dialog, 2000L);
                            recordInfo.fileName = oldName;
                        }
                    });
        } else {
            //需要修改刷新时间
            recordInfo.updateTime = System.currentTimeMillis();
            // Local-only rows need no server round trip, so the new name and updateTime are saved
            // and announced at once.
            getDao(getView().getContext()).updateRecord(recordInfo);
            EventBus.getDefault().post(new UpdateRecordEvent(recordInfo));
        }
    }
}
