/*
 * Drives the upload queue screen. It loads the current user's recordings that are not yet
 * uploaded, reconciles each row's uploadState with UploadService and with the file on disk, and
 * orders the beans into groups keyed by uploadState: 0, then 1, then 2. upload and uploadSelect
 * add records to UploadService, set their state, save them through a new TbRecordInfoDao, and
 * re-sort the activity adapter's list with reorderDateList. delete removes a record's row,
 * broadcasts a DeleteRecordEvent and deletes its file. The upload methods call
 * UploadService.getInstance() and getView().getAdapter() without null checks, so both must exist
 * whenever those methods run.
 */
package com.zenvivo.recorder.ui.pre;

import android.content.Context;
import android.text.TextUtils;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.base.AppStateProvider;
import com.zenvivo.recorder.base.mvp.BasePresenter;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.DeleteRecordEvent;
import com.zenvivo.recorder.ui.activity.UploadMissionActivity;
import com.zenvivo.recorder.ui.adapter.UploadMissionListAdapter;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.upload.UploadService;
import com.zenvivo.recorder.view.widget.audiowave.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class UploadMissionPresenter extends BasePresenter<UploadMissionActivity> {

    public UploadMissionPresenter(@NotNull UploadMissionActivity view) {
        super(view);
    }

    /**
     * Creates a new DAO per call and falls back to the application context when the view has none.
     */
    public TbRecordInfoDao getDao(Context context) {
        if (context == null) {
            context = MyApplication.getAppContext();
        }
        return new TbRecordInfoDao(context);

    }

    /**
     * 获取待上传的文件
     */
    public ArrayList<RecordItemBean> getUploadMissionList() {
        ArrayList<RecordItemBean> recordList = new ArrayList<>();
        String userId = AppStateProvider.Companion.getInstance().getUser().getUserId();
        List<TbRecordInfo> tbRecordInfos = getDao(getView().getContext()).queryRecordUnload(userId);
        RecordItemBean itemBean;
        for (int i = 0; i < tbRecordInfos.size(); i++) {
            TbRecordInfo recordInfo = tbRecordInfos.get(i);
            boolean isRefresh = false;
            // Same reconciliation as the local file list: state 1 falls back to -1 unless the
            // service is uploading this record; state 0 becomes 2 when no task is queued for it,
            // or 1 when it is the active upload.
            if (recordInfo.uploadState == 1) {
                if (UploadService.getInstance() == null || UploadService.getInstance().getUploadingRecordId() != recordInfo.recordLID) {
                    recordInfo.uploadState = -1;
                    isRefresh = true;
                }

            } else if (recordInfo.uploadState == 0) {
                if (UploadService.getInstance() == null || !UploadService.getInstance().hasTask(recordInfo.recordLID)) {
                    recordInfo.uploadState = 2;
                    isRefresh = true;
                } else if (UploadService.getInstance().getUploadingRecordId() == recordInfo.recordLID) {
                    recordInfo.uploadState = 1;
                    isRefresh = true;
                }
            }
            // A size mismatch with the file on disk is saved so the list shows the real size; a
            // missing file reads as 0.
            if (!TextUtils.isEmpty(recordInfo.filePath)) {
                File file = new File(recordInfo.filePath);
                if (recordInfo.fileSize != file.length()) {
                    recordInfo.fileSize = file.length();
                    isRefresh = true;
                }
            }
            // Changed rows are only saved here; no UpdateRecordEvent is posted.
            if (isRefresh) {
                getDao(getView().getContext()).updateRecord(recordInfo);
            }
            itemBean = new RecordItemBean(recordInfo);
            // The group id is the reconciled uploadState, which reorderDateList uses to build the
            // sections.
            recordList.add(itemBean.setGroupId(recordInfo.uploadState));
        }
        return reorderDateList(recordList);

    }

    /**
     * Concatenates groups 0, 1 and 2 in that order, so a bean whose group is any other value, such
     * as -1, is not in the returned list. Example: beans with groups [2, 0, 1, 0] come back as the
     * two 0 beans, then the 1, then the 2.
     */
    public ArrayList<RecordItemBean> reorderDateList(ArrayList<RecordItemBean> dateList) {
        ArrayList<RecordItemBean> list = new ArrayList<>();
        list.addAll(getGroupList(dateList, 0));
        list.addAll(getGroupList(dateList, 1));
        list.addAll(getGroupList(dateList, 2));
        return list;
    }

    public ArrayList<RecordItemBean> getGroupList(ArrayList<RecordItemBean> dateList, int groupId) {
        ArrayList<RecordItemBean> recordItemBeans = new ArrayList<>();
        for (RecordItemBean item : dateList) {
            if (item.getGroupId() == groupId) {
                recordItemBeans.add(item);
            }
        }
        // Group 2 is ordered by createTime; groups 0 and 1 are ordered by updateTime.
        if (groupId == 2) {
            return sortByCreateTime(recordItemBeans);
        } else {
            return sortByUpdateTime(recordItemBeans);
        }
    }

    public ArrayList<RecordItemBean> sortByUpdateTime(ArrayList<RecordItemBean> dateList) {
        // Sorts the given list in place and returns that same instance.
        Collections.sort(dateList, new Comparator<RecordItemBean>() {
            @Override
            public int compare(RecordItemBean o1, RecordItemBean o2) {

                long l1 = HxUtils.Companion.timeLen(o1.getRecordInfo().updateTime);
                long l2 = HxUtils.Companion.timeLen(o2.getRecordInfo().updateTime);
                if (l1 == l2) {
                    return 0;
                }
                // Descending order, so the larger timeLen comes first: l1 = 5 and l2 = 3 gives -1,
                // and o1 sorts before o2. Equal values return 0 and keep their relative order,
                // because Collections.sort is stable.
                return l1 > l2 ? -1 : 1;
            }
        });
        return dateList;
    }

    public ArrayList<RecordItemBean> sortByCreateTime(ArrayList<RecordItemBean> dateList) {
        Collections.sort(dateList, new Comparator<RecordItemBean>() {
            @Override
            public int compare(RecordItemBean o1, RecordItemBean o2) {

                long l1 = HxUtils.Companion.timeLen(o1.getRecordInfo().createTime);
                long l2 = HxUtils.Companion.timeLen(o2.getRecordInfo().createTime);
                if (l1 == l2) {
                    return 0;
                }
                // Same descending rule as sortByUpdateTime, applied to createTime.
                return l1 > l2 ? -1 : 1;
            }
        });
        return dateList;
    }

    /**
     * Unwraps each bean to its TbRecordInfo and keeps the list order.
     */
    public ArrayList<TbRecordInfo> getUnLoadRecord(List<RecordItemBean> dateList) {
        ArrayList<TbRecordInfo> recordList = new ArrayList<>();
        for (RecordItemBean itemBean : dateList) {
            recordList.add(itemBean.getRecordInfo());
        }
        return recordList;

    }

    public void upload(TbRecordInfo recordInfo) {
        int uploadingId = UploadService.getInstance().getUploadingRecordId();
        // If nothing is uploading (-1) or this record is the active one, it is marked 1; otherwise
        // it waits as 0 behind the running upload.
        if (uploadingId == -1 || uploadingId == recordInfo.recordLID) {
            recordInfo.uploadState = 1;
        } else {
            recordInfo.uploadState = 0;
        }
        UploadService.getInstance().addTask(recordInfo);
        // The state is saved before the adapter refreshes so the list and the database agree; the
        // adapter's data is then re-sorted into its groups.
        getDao(getView().getContext()).updateRecord(recordInfo);
        UploadMissionListAdapter adapter = getView().getAdapter();
        adapter.updateAdapter(recordInfo, false);
        // The cast relies on getDatas returning an ArrayList and throws ClassCastException
        // otherwise.
        ArrayList<RecordItemBean> list = (ArrayList<RecordItemBean>) adapter.getDatas();
        adapter.refresh(reorderDateList(list));
    }

    public void uploadSelect() {
        int firstUnLoadRecordId = -1;
        int uploadingId = UploadService.getInstance().getUploadingRecordId();
        // When an upload is already running, its id blocks the promotion of the first item below,
        // so every selected record is queued as 0.
        if (uploadingId != -1) {
            firstUnLoadRecordId = uploadingId;
        }
        UploadMissionListAdapter adapter = getView().getAdapter();
        for (RecordItemBean itemBean : adapter.mSelectedItems) {
            TbRecordInfo recordInfo = itemBean.getRecordInfo();
            UploadService.getInstance().addTask(recordInfo);
            // With no active upload, only the record whose id matches the first selected item is
            // marked 1; for example, selecting ids 7, 9 and 4 while idle gives 7 state 1, and 9
            // and 4 state 0.
            if (firstUnLoadRecordId == -1 && itemBean.getRecordInfo().recordLID == adapter.mSelectedItems.get(0).getRecordInfo().recordLID) {
                recordInfo.uploadState = 1;
                firstUnLoadRecordId = recordInfo.recordLID;
            } else {
                recordInfo.uploadState = 0;
            }
            getDao(getView().getContext()).updateRecord(recordInfo);
            adapter.updateAdapter(recordInfo, false);
        }
        ArrayList<RecordItemBean> list = (ArrayList<RecordItemBean>) adapter.getDatas();
        adapter.refresh(reorderDateList(list));
    }

    /**
     * The row is deleted first, then listeners are told with the record id and an empty second
     * argument, and finally the file at filePath is removed.
     */
    public void delete(TbRecordInfo tbRecordInfo) {
        getDao(getView().getContext()).delete(tbRecordInfo);
        EventBus.getDefault().post(new DeleteRecordEvent(tbRecordInfo.recordLID, ""));
        Utils.deleteRecordFile(tbRecordInfo.filePath);
    }
}
