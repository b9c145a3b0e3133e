/*
 * Presents the main recording list by combining server pages with the local TbRecordInfo table and
 * pushing the results to a RecordView. Paging, renaming and deleting go through AudioApi calls
 * that run on the io scheduler and call back on the main thread; records that never reached the
 * server are handled locally with no request. All database work goes through the lazily built DAO
 * from getRecordDao, and changes are broadcast on the default EventBus as RecordSelection or
 * RecordUpdateEvent. isSynced treats uploadState 3, together with isLoad2Net and a non-empty
 * fileId, as being on the server, and both mergeRecords and onMergeFinished set that state.
 */
package app.earn.presenter;

import android.text.TextUtils;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.MergeFileResult;
import com.zenvivo.recorder.entity.PageQueue;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.IdeaCloudUtils;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;

import com.zenvivo.recorder.util.StringUtil;
import app.core2.UserSession;
import app.core.callback.BasePresenter;
import app.model.event.RecordSelection;
import app.model.event.RecordUpdateEvent;
import sort.config.SortConfig;
import app.core.storage.MmkvHelper;
import app.earn.view.RecordView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordListPresenter implements BasePresenter {
    /**
     * Cached DAO that stays null until getRecordDao builds it, so read it through that method.
     */
    public TbRecordInfoDao recordDao;
    /**
     * Every callback reports to this view, and the callbacks run on the main thread after the
     * request returns.
     */
    public RecordView view;

    public RecordListPresenter(RecordView view) {
        this.view = view;
    }


    /**
     * Removes records locally and, for those already on the server, remotely as well. An entry
     * counts as uploaded only if it is non-null, has a non-empty fileId and has isLoad2Net set.
     * isRemove chooses shiftDeleteRecord instead of deleteRecords on the server. The local rows
     * for the whole list are deleted only after the server answers with status_code 1, so a failed
     * request leaves the database untouched. Null or empty input returns before any view call.
     */
    public void deleteRecords(final List<TbRecordInfo> records, boolean isRemove) {
        if (ListUtils.isEmpty(records)) {
            return;
        }
        List<TbRecordInfo> uploadedRecords = new ArrayList<>(records.size());
        for (TbRecordInfo r : records) {
            if (r != null) {
                if (StringUtil.isNotEmpty(r.fileId) && r.isLoad2Net) {
                    uploadedRecords.add(r);
                }
            }
        }
        // For example, uploaded ids a and b give "a,b,". With no uploaded record the string is
        // empty, and the local-only branch below runs.
        String deleteFileIds = joinFileIds(uploadedRecords);
        if (!StringUtil.isNotEmpty(deleteFileIds)) {
            view.dismissLoading();
            view.showErrorToast(view.getContext().getString(R.string.delete_record_success));
            view.showRecordsEmpty();
            // In this branch no record is uploaded, so the whole list is removed locally without a
            // request. The selection event and the view updates happen before the DAO delete.
            EventBus.getDefault().post(new RecordSelection(records));
            view.showRecords(records);
            getRecordDao().delete(records);
            view.hideRecordsLoading();
            for (TbRecordInfo r : records) {
                FileUtils.deleteContentFile(r.fileId);
            }
            return;
        }
        if (isRemove) {
            Observable<NetData<String>> observable =
                    RM.getInstance().create(AudioApi.class)
                            .shiftDeleteRecord(deleteFileIds);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<NetData<String>>() {
                        @Override
                        public void onError(ErrorMsg msg) {
                            // A transport failure keeps every local row and only reports the
                            // failure.
                            view.dismissLoading();
                            view.showRecordsEmpty();
                            view.showWarningDialog(view.getContext().getString(R.string.load_record_fail));
                        }

                        @Override
                        public void onNext(NetData<String> objectData) {
                            view.dismissLoading();
                            // Only status_code 1 counts as success. Any other code keeps the local
                            // rows and shows the generic failure dialog.
                            if (objectData.status_code == 1) {
                                view.showErrorToast(view.getContext().getString(R.string.delete_record_success));
                                EventBus.getDefault().post(new RecordSelection(records));
                                getRecordDao().delete(records);
                                view.hideRecordsLoading();
                                // Content files are deleted only for the uploaded records, which
                                // are the same set whose ids were sent to the server.
                                for (TbRecordInfo r : uploadedRecords) {
                                    FileUtils.deleteContentFile(r.fileId);
                                }
                            } else {
                                view.dismissLoading();
                                view.showWarningDialog(view.getContext().getString(R.string.load_record_fail));
                            }
                        }
                    });
        } else {
            Observable<NetData<String>> observable =
                    RM.getInstance().create(AudioApi.class)
                            .deleteRecords(deleteFileIds);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<NetData<String>>() {
                        @Override
                        public void onError(ErrorMsg msg) {
                            view.dismissLoading();
                            view.showRecordsEmpty();
                            view.showWarningDialog(view.getContext().getString(R.string.load_record_fail));
                        }

                        @Override
                        public void onNext(NetData<String> objectData) {
                            view.dismissLoading();
                            if (objectData.status_code == 1) {
                                // Same flow as the permanent-delete branch above, differing only
                                // in the endpoint and in the have_delete_record toast.
                                view.showErrorToast(view.getContext().getString(R.string.have_delete_record));
                                EventBus.getDefault().post(new RecordSelection(records));
                                getRecordDao().delete(records);
                                view.hideRecordsLoading();
                                for (TbRecordInfo r : uploadedRecords) {
                                    FileUtils.deleteContentFile(r.fileId);
                                }
                            } else {
                                view.dismissLoading();
                                view.showWarningDialog(view.getContext().getString(R.string.load_record_fail));
                            }
                        }
                    });
        }

    }

    /**
     * Builds the DAO on first use from the view's context, and falls back to the application
     * context if that constructor throws. The instance is kept in recordDao, so later calls reuse
     * it.
     */
    public TbRecordInfoDao getRecordDao() {
        if (recordDao == null) {
            try {
                recordDao = new TbRecordInfoDao(view.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                recordDao = new TbRecordInfoDao(MyApplication.getAppContext());
            }
        }
        return recordDao;
    }

    /**
     * Returns every local row for userId. The page callback passes this list to mergeRecords as
     * the local side.
     */
    public List<TbRecordInfo> queryAllRecords(String userId) {
        return getRecordDao().queryRecordAll(userId);
    }

    /**
     * Both queries are scoped to the session's current user id, read at call time.
     */
    public List<TbRecordInfo> queryUnloadRecords() {
        return getRecordDao()
                .queryRecordUnload(UserSession.Companion.getLazyInstance().getUserId());
    }

    public List<TbRecordInfo> queryUpLoadFailRecords() {
        return getRecordDao()
                .queryRecordUpLoadFail(UserSession.Companion.getLazyInstance().getUserId());
    }

    /**
     * Each fileId is followed by a comma, including the last one. An empty list yields an empty
     * string, which deleteRecords takes to mean there is nothing to delete remotely.
     */
    public String joinFileIds(List<TbRecordInfo> records) {
        StringBuilder builder = new StringBuilder();
        for (TbRecordInfo r : records) {
            builder.append(r.fileId);
            builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Fetches one page of server records, merges it into the local table, and hands the view both
     * the merged page and the not-yet-uploaded local records. A pageSize of 0 returns without
     * touching the view, while a missing stored USER_INFO only dismisses loading.
     */
    public void requestRecordListByPage(final int pageNo, int pageSize, final int whichMenu) {
        LogUtils.e("requestRecordListByPage");
        if (pageSize == 0) {
            return;
        }
        if (TextUtils.isEmpty(MmkvHelper.defaultStore().decodeString("USER_INFO", ""))) {
            view.dismissLoading();
            return;
        }
        // Sort order comes from IdeaCloudUtils and the filters come from SortConfig. That list
        // must hold at least four entries, because indices 0 to 3 are passed as separate query
        // values.
        String sortRule = IdeaCloudUtils.getSortRule();
        String sortWay = IdeaCloudUtils.getSortWay(view.getContext());
        List<Integer> list = SortConfig.getInstance().getList();
        Observable<NetData<PageQueue<TbRecordInfo>>> observable =
                RM.getInstance().
                        create(AudioApi.class)
                        .getRecordListByPage(pageNo, pageSize, sortRule, sortWay, list.get(0),
                                list.get(1), list.get(2), list.get(3));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<PageQueue<TbRecordInfo>>>() {
                    // Read once when the observer is built at subscribe time, so both callbacks
                    // use the same user id even if the session changes before the response
                    // arrives.
                    final String userId = UserSession.Companion.getLazyInstance().getUserId();
                    @Override
                    public void onError(ErrorMsg msg) {
                        view.dismissLoading();
                        // On failure the view still receives the local unuploaded records, with a
                        // null server list and false as the last flag, and then the failure dialog
                        // is shown.
                        List<TbRecordInfo> unLoadRecords = getRecordDao().queryRecordInfoUnLoad(userId);
                        view.showRecordsMore(null, unLoadRecords, whichMenu, false);
                        String hintMessage = MyApplication.getAppContext().getString(R.string.load_record_fail);
                        view.showWarningDialog(hintMessage);
                    }

                    @Override
                    public void onNext(NetData<PageQueue<TbRecordInfo>> pageQueueData) {
                        view.dismissLoading();
                        // A status other than 1, or a null page, only dismisses loading and leaves
                        // the list as it was.
                        if (pageQueueData.status_code == 1) {
                            PageQueue<TbRecordInfo> page = pageQueueData.data;
                            if (page != null) {
                                //更新录音数量
                                view.showRecordCount(page.getTotal());
                                // Local rows are read before the merge, which writes updates,
                                // deletions and inserts back through the DAO. The unuploaded query
                                // runs after the merge, so it sees those writes.
                                List<TbRecordInfo> localRecords = queryAllRecords(userId);
                                List<TbRecordInfo> recordLists = mergeRecords(page.getRecords(), localRecords);
                                List<TbRecordInfo> unLoadRecords = getRecordDao().queryRecordInfoUnLoad(userId);
                                view.showRecordsPage(recordLists, unLoadRecords, whichMenu, true);
                            }
                        }
                    }
                });
    }

    /**
     * 合并本地和服务器上的记录
     */
    public List<TbRecordInfo> mergeRecords(List<TbRecordInfo> serverList, List<TbRecordInfo> dbList) {
        // Walks serverList in order and looks each entry up in dbList by fileId, skipping entries
        // with an empty fileId on either side. A match with a non-zero delFlag deletes the local
        // row and posts a RecordSelection instead of being returned. A match with delFlag 0 copies
        // the server fields onto the local object, saves it and returns it. Unmatched server
        // entries with delFlag 0 are stamped with the current user and created locally, while
        // unmatched deleted ones are dropped. Local rows with no server match do not appear in the
        // result.
        LogUtils.d("begin saveOrUpdateRecord");

        List<TbRecordInfo> resultList = new ArrayList<>();
        // A null server list returns dbList itself, not a copy, and writes nothing. Otherwise
        // dbList is iterated, so it must be non-null.
        if (serverList == null) {
            return dbList;
        }
        for (TbRecordInfo server : serverList) {
            if (TextUtils.isEmpty(server.fileId)) {
                continue;
            }
            boolean serverExist2Local = false;
            for (TbRecordInfo local : dbList) {
                if (TextUtils.isEmpty(local.fileId)) {
                    continue;
                }
                if (server.fileId.equals(local.fileId)) {
                    serverExist2Local = true;
                    int delFlag = server.delFlag;
                    if (delFlag != 0) {
                        getRecordDao().delete(local);
                        EventBus.getDefault().post(new RecordSelection(local.recordLID, server.fileId));
                    } else {
                        local.fileName = server.fileName;
                        local.fileStatus = server.fileStatus;
                        // The server's updateTime is multiplied by 1000 before it is stored; for
                        // example, 5 becomes 5000.
                        local.updateTime = server.updateTime * 1000;
                        local.sampleRate = server.sampleRate;
                        local.fileSize = server.fileSize;
                        local.format = server.format;
                        local.timeLen = server.timeLen;
                        local.source = server.source;
                        local.delFlag = delFlag;
                        local.progress = server.progress;
                        local.isLoad2Net = true;
                        local.menuId = server.menuId;
                        local.menuName = server.menuName;
                        local.fileType = server.fileType;
                        local.remindTime = server.remindTime;
                        local.textContent = server.textContent;
                        local.saveConfigStatus = server.saveConfigStatus;
                        local.keywords = server.keywords;
                        local.fileStatusQry = server.fileStatusQry;
                        // uploadServerStatus 1 marks the audio as uploaded with uploadState 3, and
                        // 0 clears isWavLoad2Net. Any other value leaves both local fields as they
                        // were.
                        if (server.uploadServerStatus == 1) {
                            local.isWavLoad2Net = true;
                            local.uploadState = 3;
                        } else if (server.uploadServerStatus == 0) {
                            local.isWavLoad2Net = false;
                        }
                        getRecordDao().updateRecord(local);
                        resultList.add(local);
                    }
                    // Stops at the first local row with the same fileId, so later duplicates in
                    // dbList are not touched.
                    break;
                }
            }

            // 本地已有的记录处理完毕，不再记录日志
            if (serverExist2Local) {
                continue;
            }
            // New server records are both returned and inserted, so a later merge finds them
            // locally and takes the update path.
            if (server.delFlag == 0) {
                server.isLoad2Net = true;
                server.userInfoID = UserSession.Companion.getLazyInstance().getUserId();
                if (server.uploadServerStatus == 0) {
                    server.isWavLoad2Net = false;
                }
                if (server.uploadServerStatus == 1) {
                    server.uploadState = 3;
                    server.isWavLoad2Net = true;
                }
                resultList.add(server);
                getRecordDao().create(server);
            }
            Log.i("TAG_RECORD_LIST", "record name = " + server.fileName);
        }
        return resultList;
    }

    /**
     * Points every mark of the local recording recordLID at its new server fileId. The marks are
     * first sorted by AudioMark's own ordering, and that ordering decides which element counts as
     * last for the stored time below. A null or empty query result changes nothing.
     */
    public final void updateMarkFileId(String recordLID, String fileId) {
        AudioMarkDao markDao = new AudioMarkDao(view.getContext());
        List<AudioMark> allNodes = markDao.queryForMarkFileId(recordLID);
        if (allNodes != null && allNodes.size() > 0) {
            Collections.sort(allNodes);
            for (AudioMark mark : allNodes) {
                mark.setFileId(fileId);
            }
            markDao.updateMarkList(allNodes);

            //以fileId为键保存最后一个标记的时间
            MmkvHelper
                    .defaultStore()
                    .encode(fileId, allNodes.get(allNodes.size() - 1).getAppMarkTime());
        }
    }

    /**
     * 更新录音名称
     */
    public void updateRecord(final TbRecordInfo record) {
        // A record without a fileId, or not yet uploaded, is renamed locally only, with no
        // request. Otherwise only fileId and fileName go to the server, and the local row update
        // and the RecordUpdateEvent follow only on status_code 1. An error shows a dialog and
        // leaves both the local row and the loading state unchanged.
        if (StringUtil.isEmpty(record.fileId) || !record.isLoad2Net) {
            EventBus.getDefault().post(new RecordUpdateEvent(record));
            getRecordDao().updateRecord(record);
            view.hideRecordsLoading();
            return;
        }

        Observable<NetData<String>> observable =
                RM.getInstance().create(AudioApi.class)
                        .updateRecord(record.fileId, record.fileName);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<String>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        view.showWarningDialog(view.getContext().getString(R.string.update_record_fail));
                    }

                    @Override
                    public void onNext(NetData<String> objectData) {
                        if (objectData.status_code == 1) {
                            EventBus.getDefault().post(new RecordUpdateEvent(record));
                            getRecordDao().updateRecord(record);
                            view.hideRecordsLoading();
                        } else {
                            // A status other than 1 shows the server's own status_msg rather than
                            // the generic failure string.
                            view.showWarningDialog(objectData.status_msg);
                        }
                    }
                });
    }


    /**
     * Applies a finished merge upload. With a result, the size, format, sample rate, length and
     * fileId are taken from it; with null, the old values stay. In both cases the record is marked
     * as uploaded, with uploadState 3, menuId 2 and progress 0, so isSynced then depends only on
     * fileId being non-empty.
     */
    public void onMergeFinished(TbRecordInfo requestedRecord, MergeFileResult result) {
        if (result != null) {
            requestedRecord.fileSize = result.getFileSize();
            requestedRecord.format = result.getFormat();
            requestedRecord.sampleRate = result.getSampleRate();
            requestedRecord.timeLen = result.getTimeLen();
            requestedRecord.fileId = result.getFileId();
        }

        requestedRecord.menuId = 2;
        requestedRecord.isWavLoad2Net = true;
        requestedRecord.isLoad2Net = true;
        requestedRecord.uploadState = 3;
        requestedRecord.uploadProgress = 0.0D;
        // Saving and posting happen before the marks are rekeyed, and updateMarkFileId uses the
        // fileId just taken from the result.
        getRecordDao().updateRecord(requestedRecord);
        EventBus.getDefault().post(new RecordUpdateEvent(requestedRecord));
        updateMarkFileId(String.valueOf(requestedRecord.recordLID), requestedRecord.fileId);
    }


    /**
     * True only when the record is non-null, has a non-empty fileId, has isLoad2Net set and has
     * uploadState 3, the value that mergeRecords and onMergeFinished set for uploaded audio.
     */
    public boolean isSynced(TbRecordInfo record) {
        // 这里判断一个record所对应的物理文件是否在服务器上
        return record != null && !StringUtil.isEmpty(record.fileId) &&
                record.isLoad2Net &&
                record.uploadState == 3;
    }

    /**
     * An empty list returns false, and so does any record with an empty fileId. The list itself
     * must be non-null.
     */
    public boolean allHaveFileIds(List<TbRecordInfo> records) {
        if (records.isEmpty()) {
            return false;
        }
        for (TbRecordInfo r : records) {
            if (TextUtils.isEmpty(r.fileId)) {
                return false;
            }
        }
        return true;
    }

}
