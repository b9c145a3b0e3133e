/*
 * Backs the local records screen. It loads the current user's records from the database and
 * matches each upload state against UploadService and each stored size against the file on disk.
 * Changed rows are saved and announced with RecordUpdateEvent. Records are split by isWavLoad2Net
 * and sorted by SortConfig. Delete works on each selected record in turn. Rename of a record
 * already on the server calls AudioApi and saves only on success; on failure the in-memory name is
 * put back.
 */
package app.earn.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;
import com.zenvivo.recorder.ui.activity.LocalFileActivity;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.upload.UploadService;

import app.audio.StorageUtils;
import app.core.callback.AbstractPresenter;
import app.core2.UserSession;
import app.model.event.RecordSelection;
import app.model.event.RecordUpdateEvent;
import app.ui.adapter.RecordAdapter;
import sort.config.SortConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LocalFilePresenter extends AbstractPresenter<LocalFileActivity> {

    public LocalFilePresenter(LocalFileActivity view) {
        super(view);
    }
    /**
     * For each record: delete the row, post a RecordSelection with an empty string, update the
     * adapter, then delete the files. The database row goes before the files on disk.
     */
    public void deleteRecords(ArrayList<RecordItemBean> deleteList) {
        RecordAdapter adapter = getView().getAdapter();
        for (RecordItemBean item : deleteList) {
            TbRecordInfo itemInfo = item.getRecordInfo();
            getRecordDao( getView().getContext()).delete(itemInfo);
            EventBus.getDefault().post(new RecordSelection(itemInfo.recordLID, ""));
            adapter.updateRecord(itemInfo, true);
            StorageUtils.deleteRecordFiles(itemInfo.filePath);
        }
    }

    /**
     * A null context falls back to the application context. Each call creates a new DAO.
     */
    public TbRecordInfoDao getRecordDao(Context context) {
        if (context == null){
            context = MyApplication.getAppContext();
        }
        TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(context);
        return tbRecordInfoDao;
    }

    /**
     * 查询本地录音
     * @param fileSourceType 0 所有，1 isWavLoad2Net 为 false，2 isWavLoad2Net 为 true
     * @return 排序后的录音列表
     */
    public ArrayList<RecordItemBean> queryLocalRecords(int fileSourceType) {
        // fileSourceType 1 keeps only records not on the server and 2 only those on it. Any other
        // value, such as 0, keeps all records.
        ArrayList<RecordItemBean> localRecordingList = new ArrayList<>();
        List<TbRecordInfo> localFileInfo = getRecordDao(getView().getContext()).
                queryLocalFiles(UserSession.Companion.getLazyInstance().getUserId());
        for (TbRecordInfo infos : localFileInfo) {
            boolean recordUpdate = false;
            // State 1 becomes -1 when no UploadService exists or it is uploading another record.
            // State 0 becomes 2 when the service has no task for this record. It becomes 1 when
            // the service is uploading this record, and otherwise stays 0.
            if (infos.uploadState == 1) {
                if (UploadService.getInstance() == null
                        || UploadService.getInstance().getUploadingRecordId() != infos.recordLID) {
                    infos.uploadState = -1;
                    recordUpdate = true;
                }
            } else if (infos.uploadState == 0) {
                if (UploadService.getInstance() == null || !UploadService.getInstance().hasTask(infos.recordLID)) {
                    infos.uploadState = 2;
                    recordUpdate = true;
                } else if (UploadService.getInstance().getUploadingRecordId() == infos.recordLID) {
                    infos.uploadState = 1;
                    recordUpdate = true;
                }
            }
            if (!TextUtils.isEmpty(infos.filePath)) {
                File file = new File(infos.filePath);
                // File.length is 0 for a missing file, so a missing file sets fileSize to 0 and
                // marks the row as changed.
                if (infos.fileSize != file.length()) {
                    infos.fileSize = file.length();
                    recordUpdate = true;
                }
            }
            // Only changed rows are written and announced; unchanged rows cause no database write
            // or event.
            if (recordUpdate) {
                getRecordDao(getView().getContext()).updateRecord(infos);
                EventBus.getDefault().post(new RecordUpdateEvent(infos));
            }
            localRecordingList.add(new RecordItemBean(infos));
        }
        //按 isWavLoad2Net 分组
        ArrayList<RecordItemBean> localRecordList = new ArrayList<>();
        ArrayList<RecordItemBean> shareRecordList = new ArrayList<>();
        for (RecordItemBean recordItemBean : localRecordingList) {
            TbRecordInfo recordInfo = recordItemBean.getRecordInfo();
            if (!recordInfo.isWavLoad2Net) {
                localRecordList.add(recordItemBean);
            } else {
                shareRecordList.add(recordItemBean);
            }
        }

        if (fileSourceType == 1) {
            localRecordingList = localRecordList;
        } else if (fileSourceType == 2) {
            localRecordingList = shareRecordList;
        }
        int sortRuleType = SortConfig.getInstance().getType();
        String sortRuleOrder = SortConfig.getInstance().getOrder();
        // The cast depends on sortLocalRecord returning an ArrayList.
        ArrayList<RecordItemBean> recordList = (ArrayList<RecordItemBean>)HxUtils.Companion.sortLocalRecord(localRecordingList, sortRuleType,sortRuleOrder);

        return recordList;
    }

    /**
     * True when any selected record passes StorageUtils.isDictation. The loop stops at the first
     * match, and an empty selection gives false.
     */
    public boolean  hasUploadingRecord(ArrayList<RecordItemBean> selectedRecords) {
        boolean containsUploading = false;
        for (RecordItemBean record : selectedRecords) {
            if ( StorageUtils.isDictation(record.getRecordInfo()) ) {
                containsUploading = true;
                break;
            }
        }
        return containsUploading;
    }

    public boolean isProcessing(TbRecordInfo recordInfo) {
        // Waiting (0) or uploading (1), and not yet on the server: such a record is neither
        // renamed nor deleted.
        return (recordInfo.uploadState == 0 || recordInfo.uploadState == 1)
                && !recordInfo.isWavLoad2Net;
    }
    public void renameRecord(TbRecordInfo fileInfo, String newName) {
        String oldName = fileInfo.fileName;
        // The name is changed in memory before the server call, so until the reply arrives the
        // object already shows the new name.
        fileInfo.fileName = newName;
        if (fileInfo.isWavLoad2Net) {
            RM.getInstance().create(AudioApi.class).updateRecord(fileInfo.fileId, newName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<NetData<String>>() {
                        @Override
                        public void onError(ErrorMsg msg) {
                            // On a network error only the in-memory name is put back; nothing was
                            // written to the database.
                            getView().showToast(MyApplication.getAppContext().getString(R.string.mainservice_fail));
                            fileInfo.fileName = oldName;
                        }

                        @Override
                        public void onNext(NetData<String> model) {
                            if (model.status_code == 1) {
                                // The update time is stored as raw System.currentTimeMillis, not
                                // passed through convertTo10Digits.
                                fileInfo.updateTime = System.currentTimeMillis();
                                getRecordDao(getView().getContext()).updateRecord(fileInfo);
                                EventBus.getDefault().post(new RecordUpdateEvent(fileInfo));
                                getView().showConfirmDialog(MyApplication.getAppContext()
                                        .getString(R.string.vdds_edit_success));
                            } else {
                                fileInfo.fileName = oldName;
                                getView().showToast(MyApplication.getAppContext().getString(R.string.mainservice_fail));
                            }
                        }
                    });


        } else {
            // A record that exists only locally is saved and announced at once, with no server
            // call.
            fileInfo.updateTime = System.currentTimeMillis();
           getRecordDao( getView().getContext()).updateRecord(fileInfo);
            EventBus.getDefault().post(new RecordUpdateEvent(fileInfo));
        }
    }
    public boolean hasStoragePermission(Context context) {//检查文件读写权限
        return HeXinPermission.isHasPermission(context, Permission.getStoragePermission());
    }

}
