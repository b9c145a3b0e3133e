/*
 * Keeps a local TbRecordInfo table in step with the server's record list and tells the record
 * screen what changed, mostly through EventBus events. Server calls use RM-created services on the
 * io scheduler with callbacks on the main thread; the list fetches merge into the database inside
 * map, so that work stays off the UI thread. Both list fetches share saveOrUpdateRecord as their
 * merge step.
 */
package com.zenvivo.recorder.ui.pre

import android.text.TextUtils
import com.zenvivo.recorder.MyApplication
import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.mvp.BasePresenter
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.MergeFileResult
import com.zenvivo.recorder.entity.PageQueue
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.event.DeleteRecordEvent
import com.zenvivo.recorder.event.IndexListEvent
import com.zenvivo.recorder.event.IndexRecordEvent
import com.zenvivo.recorder.event.IndexRecordListEvent
import com.zenvivo.recorder.event.UpdateRecordEvent
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ApiService
import com.zenvivo.recorder.ui.fragment.AudioFragment
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.upload.UploadService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class IndexPresenter(view: AudioFragment) : BasePresenter<AudioFragment>(view) {

    /**
     * Each read builds a new TbRecordInfoDao; the application context is used when the fragment
     * has no context, so database calls still work from callbacks that arrive after detach.
     */
    private val dao: TbRecordInfoDao
        get() {
            val context = if (view.context == null) MyApplication.getAppContext() else view.context!!
            return TbRecordInfoDao(context)
        }

    /**
     * Page 1 refreshes from the server and merges into the database; later pages come only from
     * the database. Every outcome posts an IndexRecordListEvent, and failures fall back to the
     * local page.
     */
    fun getRecordList(pageIndex: Int) {
        if (pageIndex == 1) {
            // map runs on the io thread because subscribeOn applies upstream of observeOn; either
            // way records ends up as the first local page, so the event carries database rows.
            RM.getInstance().create(ApiService::class.java).getRecordList().map { it ->
                if (it.data.records.size == 0) it.data.records = searchFromDb(pageIndex)
                else saveOrUpdateRecord(it.data.records)
                it.data.records = searchFromDb(pageIndex)
                it
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<PageQueue<TbRecordInfo>>>() {
                override fun onNext(recordList: NetData<PageQueue<TbRecordInfo>>) {
                    if (recordList.status_code == 1) {
                        view.mIndex = 1
                        EventBus.getDefault().post(IndexRecordListEvent(recordList.data.records))
                    } else {
                        EventBus.getDefault().post(IndexRecordListEvent(searchFromDb(pageIndex)))
                    }
                }

                override fun onError(msg: ErrorMsg?) {
                    EventBus.getDefault().post(IndexRecordListEvent(searchFromDb(pageIndex)))
                }
            })
        } else {
            EventBus.getDefault().post(IndexRecordListEvent(searchFromDb(pageIndex)))
        }

    }

    /**
     * Merges the full server list and posts only what saveOrUpdateRecord kept, so server-deleted
     * records drop out. The toast dialog is dismissed on success and error alike; a non-1 status
     * posts nothing and the screen keeps its list.
     */
    fun getRecordListFromYun(pageIndex: Int) {
        RM.getInstance().create(ApiService::class.java).getRecordList().map { it ->
            val list = List(it.data.records.size) { index ->
                it.data.records[index]
            }
            it.data.records = saveOrUpdateRecord(list)
            it
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<PageQueue<TbRecordInfo>>>() {

            override fun onNext(recordList: NetData<PageQueue<TbRecordInfo>>) {
                view.cancelToastDialog()
                if (recordList.status_code == 1) {
                    view.mIndex = 1
                    EventBus.getDefault().post(IndexRecordListEvent(recordList.data.records))
                }
            }

            override fun onError(msg: ErrorMsg?) {
                view.cancelToastDialog()
            }
        })
    }

    /**
     * Asks the dao for a 20-row page at pageIndex - 1, so page 1 becomes 0 and page 3 becomes 2.
     * It also writes the total into view.mTotal, so every caller updates the screen's count.
     */
    fun searchFromDb(pageIndex: Int): List<TbRecordInfo> {
        val queue = dao.queryRecordPage(AppStateProvider.getInstance().user.userId, (pageIndex - 1), 20)
        view.mTotal = queue.total
        return queue.records
    }

    private fun getRecordFromDb(useId: String): List<TbRecordInfo> {
        return dao.queryRecordAll(useId)
    }

    // Merges server records into the local db: uploaded matches are updated or removed, unknown ones are inserted
    @Synchronized
    private fun saveOrUpdateRecord(recordList: List<TbRecordInfo>?): List<TbRecordInfo> {
        // Only updated or newly inserted rows go into the result; a null server list returns it
        // empty with no database work.
        val listRecordInfo = ArrayList<TbRecordInfo>()
        if (recordList == null) return listRecordInfo
        val dbRecordList = getRecordFromDb(AppStateProvider.getInstance().user.userId)
        for (webRecord in recordList) {
            var isExist = false
            for (dbRecord in dbRecordList) {
                // A local row can match only when it has a fileId, an audioPath and both upload
                // flags; other local rows are skipped, so a server record sharing their fileId
                // counts as new and is inserted.
                if (dbRecord.fileId.isNullOrEmpty() || TextUtils.isEmpty(dbRecord.audioPath) || !dbRecord.isWavLoad2Net || !dbRecord.isLoad2Net)
                    continue
                if (webRecord.fileId == dbRecord.fileId) {
                    // delFlag 1 removes the local row and posts DeleteRecordEvent with its local
                    // id and fileId; isExist stops the later insert.
                    if (webRecord.delFlag == 1) {
                        isExist = true
                        dao.delete(dbRecord)
                        EventBus.getDefault().post(DeleteRecordEvent(dbRecord.recordLID, webRecord.fileId))
                        break
                    }
                    LogUtils.x("FILE_NAME", "${dbRecord.fileId}'s dbRecord name = ${dbRecord.fileName}")
                    LogUtils.x("FILE_NAME", "${webRecord.fileId}'s webRecord name = ${webRecord.fileName}")
                    isExist = true
                    dbRecord.fileName = webRecord.fileName
                    dbRecord.fileStatus = webRecord.fileStatus
                    // The server's updateTime is scaled by 1000, e.g. 5 becomes 5000, while
                    // createTime is copied unscaled.
                    dbRecord.updateTime = webRecord.updateTime * 1000
                    dbRecord.sampleRate = webRecord.sampleRate
                    dbRecord.fileSize = webRecord.fileSize
                    dbRecord.format = webRecord.format
                    dbRecord.createTime = webRecord.createTime
                    dbRecord.timeLen = webRecord.timeLen
                    dbRecord.source = webRecord.source
                    dbRecord.delFlag = webRecord.delFlag
                    dbRecord.progress = webRecord.progress
                    dbRecord.isWavLoad2Net = true
                    dbRecord.isLoad2Net = true
                    dbRecord.summary = webRecord.summary
                    dbRecord.menuId = webRecord.menuId
                    dbRecord.uploadState = webRecord.uploadState
                    dao.updateRecord(dbRecord)
                    listRecordInfo.add(dbRecord)
                    LogUtils.x("FILE_NAME", "after change dbRecord name = ${dbRecord.fileName}")
                    break
                }
            }
            if (!isExist) {
                // Unknown records already flagged deleted are dropped; the rest are marked
                // uploaded, stamped with the current time and given the current user's id before
                // insertion.
                if (webRecord.delFlag == 1) continue
                webRecord.isWavLoad2Net = true
                webRecord.isLoad2Net = true
                webRecord.updateTime = System.currentTimeMillis()
                webRecord.userInfoID = AppStateProvider.getInstance().user.userId
                listRecordInfo.add(webRecord)
                dao.create(webRecord)
            }
        }
        return listRecordInfo
    }

    @Synchronized
    fun uploadFiles() {
        val records = getUnloadRecord()
        if (records.size == 0) return
        for (record in records) {
            UploadService.getInstance()?.addTask(record)
        }
    }

    /**
     * Copies the merged file's details onto the record and sets its flags, then registers it with
     * the server; these changes reach the database only when that call returns status 1.
     */
    fun uploadRecord(info: TbRecordInfo, merge: MergeFileResult) {
        info.audioPath = merge.audioPath
        info.fileSize = merge.fileSize
        info.format = merge.format
        info.sampleRate = merge.sampleRate
        info.timeLen = merge.timeLen
        info.menuId = 2
        info.isWavLoad2Net = true
        loadRecord2Net(info, true)
    }

    /**
     * On status 1 the server's integer reply is stored as the fileId string, isLoad2Net is set and
     * the row saved; other statuses and errors change nothing.
     */
    private fun loadRecord2Net(record: TbRecordInfo, goSelf: Boolean) {
        RM.getInstance().create(ApiService::class.java).loadRecord(record.userInfoID, record.format, record.fileName, record.audioPath, record.source, record.timeLen, record.fileSize, record.sampleRate)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<Int>>() {
                override fun onNext(data: NetData<Int>) {
                    if (data.status_code == 1) {
                        record.fileId = data.data.toString()
                        record.isLoad2Net = true
                        record.updateTime = System.currentTimeMillis()
                        dao.updateRecord(record)
                    }
                }

                override fun onError(msg: ErrorMsg?) {
                }
            })
    }

    fun getUnloadRecord(): List<TbRecordInfo> {
        return dao.queryRecordUnload(AppStateProvider.getInstance().user.userId)
    }

    fun getUpLoadFailRecord(): List<TbRecordInfo> {
        return dao.queryRecordUpLoadFail(AppStateProvider.getInstance().user.userId)
    }

    /**
     * Records without a fileId exist only locally and are deleted at once. Otherwise the local row
     * is removed after any server response, whatever its status_code; a network error keeps it,
     * shows a no-network tip and posts IndexListEvent to redraw the list.
     */
    fun deleteRecord(record: TbRecordInfo) {
        if (TextUtils.isEmpty(record.fileId)) {
            delete(record)
            return
        }
        RM.getInstance().create(ApiService::class.java).deleteRecord(record.fileId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<String>>() {
                override fun onNext(t: NetData<String>) {
                    delete(record)
                }

                override fun onError(msg: ErrorMsg?) {
                    view.cancelToastDialog()
                    showErrorTip("当前无网络，文件无法删除")
                    EventBus.getDefault().post(IndexListEvent())
                }
            })
    }

    fun deleteRecords(records: List<TbRecordInfo>) {
        // Local-only records are deleted at once; the rest are joined into a comma string, e.g.
        // ids a and b give "a,b,".
        var fileIds = ""
        for (record in records) {
            if (TextUtils.isEmpty(record.fileId)) {
                dao.delete(record)
                continue
            }
            fileIds += record.fileId + ","
        }
        if (fileIds.isEmpty()) {
            EventBus.getDefault().post(IndexListEvent())
            return
        }
        fileIds = fileIds.substring(0, fileIds.length)
        RM.getInstance().create(ApiService::class.java).deleteRecords(fileIds).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<String>>() {
                // Any response posts DeleteRecordEvent with the whole input list, then deletes
                // every record locally and refreshes; an error keeps the rows and posts no
                // refresh.
                override fun onNext(t: NetData<String>) {
                    EventBus.getDefault().post(DeleteRecordEvent(records))
                    for (record in records) dao.delete(record)
                    EventBus.getDefault().post(IndexListEvent())
                }

                override fun onError(msg: ErrorMsg?) {
                    view.cancelToastDialog()
                    showErrorTip("当前无网络，文件无法删除")
                }
            })
    }

    /**
     * Reassigns records stored with an empty user id to the current user, through a DAO on the
     * application context.
     */
    fun setOwnRecord() {
        val oldList = getRecordFromDb("")
        val dataBase = TbRecordInfoDao(MyApplication.getAppContext())
        val newName = AppStateProvider.getInstance().user.userId
        for (item in oldList) item.userInfoID = newName
        dataBase.updateRecordList(oldList)
    }

    fun delete(record: TbRecordInfo) {
        dao.delete(record)
        EventBus.getDefault().post(IndexListEvent())
    }

    /**
     * The fileId is re-read from the database by recordLID, or sent empty when no row is found.
     * Status 30001 shows the server message and refreshes without saving; any other reply, and a
     * network error, stamp lastOpenTime, save with createOrUpdate and post IndexRecordEvent,
     * updating fileStatus only on status 1.
     */
    fun getRecord(record: TbRecordInfo) {
        RM.getInstance().create(ApiService::class.java).getRecordInfo(dao.queryForId(record.recordLID)?.fileId ?: "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<TbRecordInfo>>() {
                    override fun onNext(t: NetData<TbRecordInfo>) {
                        if (t.status_code == 30001) {
                            showErrorTip(t.status_msg)
                            EventBus.getDefault().post(IndexListEvent())
                            return
                        }
                        if (t.status_code == 1) record.fileStatus = t.data.fileStatus
                        record.lastOpenTime = System.currentTimeMillis()
                        dao.createOrUpdate(record)
                        EventBus.getDefault().post(IndexRecordEvent(record))
                    }

                    override fun onError(msg: ErrorMsg?) {
                        record.lastOpenTime = System.currentTimeMillis()
                        dao.createOrUpdate(record)
                        EventBus.getDefault().post(IndexRecordEvent(record))
                    }
                })
    }

    /**
     * A null fileId means a local-only rename. Otherwise the server rename runs first: status 1
     * posts UpdateRecordEvent and then saves, while another status or a network error shows a tip
     * and leaves the database unchanged.
     */
    fun updateRecord(record: TbRecordInfo) {
        if (record.fileId == null) {
            dao.updateRecord(record)
            return
        }
        RM.getInstance().create(ApiService::class.java).updateRecord(record.fileId, record.fileName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<String>>() {
                    override fun onNext(data: NetData<String>) {
                        if (data.status_code == 1) {
                            EventBus.getDefault().post(UpdateRecordEvent(record))
                            dao.updateRecord(record)
                        } else showErrorTip(data.status_msg)
                    }

                    override fun onError(msg: ErrorMsg?) {
                        showErrorTip(view.resources.getString(R.string.net_error_no_change))
                    }
                })
    }

    fun showErrorTip(msg: String) {
        // Nothing is shown once the fragment is detached.
        view.context?.let { ToastDialog.showImgText(it, msg, R.drawable.ic_record_error_dialog, 2000) }
    }
}
