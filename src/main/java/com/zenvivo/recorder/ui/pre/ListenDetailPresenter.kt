/*
 * Presents one listening list's records and keeps them in step between the server and the local
 * record table. Each server call runs on the io scheduler, and its result comes back on the main
 * thread through a NetObserver, which then changes the dao and updates the view. A record with an
 * empty fileId has no server copy, so it is handled through the dao alone. requestRecords merges
 * the server list into the database inside an Rx map on the io thread. It then shows the
 * re-queried rows. EventBus events announce records that were deleted or renamed.
 */
package com.zenvivo.recorder.ui.pre

import android.text.TextUtils
import com.zenvivo.recorder.MyApplication
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.event.DeleteRecordEvent
import com.zenvivo.recorder.event.UpdateRecordEvent
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ApiService
import com.zenvivo.recorder.retrofit.service.ListenService
import com.zenvivo.recorder.ui.contract.ListenDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ListenDetailPresenter(val view: ListenDetailContract.View) : ListenDetailContract.Presenter {

    /**
     * Built once for the presenter and reused by requestRecords, while the other methods create a
     * fresh ApiService on each call.
     */
    private val listenService: ListenService = RM.getInstance().create(ListenService::class.java!!)!!
    private val dao: TbRecordInfoDao = TbRecordInfoDao(MyApplication.getAppContext())


    override fun deleteRecord(record: TbRecordInfo, listen: TbListen) {
        // Without a fileId the server cannot address the record, so only the local row is removed
        // and the view is told at once.
        if (TextUtils.isEmpty(record.fileId)) {
            dao.delete(record)
            view.showInfo(2, "")
            return
        }
        RM.getInstance().create(ApiService::class.java!!)!!
                .deleteRecord(record.fileId)
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())!!
                .subscribe(object : NetObserver<NetData<String>>() {
                    override fun onNext(data: NetData<String>) {
                        // The local row is removed only after the server call completes, so a
                        // failed request leaves the record in place.
                        dao.delete(record)
                        view.showInfo(2, "")
                    }

                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(1, "当前无网络，文件无法删除")
                    }
                })
    }

    override fun deleteRecords(records: List<TbRecordInfo>) {
        // Local-only records are deleted right away, and the rest are joined into one
        // comma-separated id string. Example: fileIds "a", empty and "b" delete the middle record
        // and build "a,b,".
        var ids = ""
        for (info in records) {
            if (TextUtils.isEmpty(info.fileId)) {
                dao.delete(info)
                continue
            }
            ids += info.fileId + ","
        }
        // If every record was local-only, no request is sent.
        if (ids.length == 0) {
            view.showInfo(2, "")
            return
        }
        ids = ids.substring(0, ids.length)
        RM.getInstance().create(ApiService::class.java)
                .deleteRecords(ids!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<String>>() {
                    override fun onNext(listNetData: NetData<String>) {
                        // The event and the delete loop take the whole input list, including the
                        // records already removed above.
                        EventBus.getDefault().post(DeleteRecordEvent(records)!!)
                        for (info in records) {
                            dao.delete(info)
                        }
                        view.showInfo(2, "")
                    }

                    // On failure, local-only records deleted before the request stay deleted,
                    // while server-backed ones remain.
                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(1, "当前无网络，文件无法删除")
                    }
                })
    }

    /**
     * The lock covers only this method's synchronous part, which sets up and subscribes the chain.
     * The map below runs later on an io thread, outside the lock.
     */
    @Synchronized
    override fun requestRecords(index: Int, listen: TbListen) {
        // With an empty user id, no request is made and the view gets the records queried with 0.
        if (AppStateProvider.getInstance()!!.user.userId.length == 0) {
            view.updateRecordList(dao.queryListenRecords(0))
            return
        }
        listenService.queryListenRecords(listen.menuId)!!.map{
            if (it.status_code == 1) {
                // Queried once before the loop, so rows created during the loop are never matched
                // against later server records.
                val localRecords = this@ListenDetailPresenter.dao.queryListenRecords(listen.menuId, AppStateProvider.getInstance()!!.user.userId)
                // Merge server records into the local ones; unmatched records are stored as new
                serverLoop@ for (serverRecord in it.data) {
                    for (localRecord in localRecords) {
                        // A local record matches only when it has a non-empty fileId and
                        // audioPath, both upload flags are set and the fileIds are equal. Example:
                        // a local record with fileId "x" but isLoad2Net false does not match
                        // server "x", so the server record goes on to dao.create below.
                        if (localRecord.fileId != null
                                && localRecord.fileId.length != 0
                                && !TextUtils.isEmpty(localRecord.audioPath)
                                && localRecord.isWavLoad2Net
                                && localRecord.isLoad2Net
                                && serverRecord.fileId==localRecord.fileId) {
                            // A server delFlag of 1 removes the matched local row and broadcasts
                            // its local id and fileId.
                            if (serverRecord.delFlag == 1) {
                                dao.delete(localRecord)
                                EventBus.getDefault().post(DeleteRecordEvent(localRecord.recordLID, serverRecord.fileId)!!)
                            } else {
                                localRecord.fileName = serverRecord.fileName
                                localRecord.fileStatus = serverRecord.fileStatus
                                // updateTime is multiplied by 1000 (5 becomes 5000), while
                                // createTime is copied unchanged.
                                localRecord.updateTime = (serverRecord.updateTime * 1000)
                                localRecord.sampleRate = (serverRecord.sampleRate)
                                localRecord.format = serverRecord.format
                                localRecord.createTime = (serverRecord.createTime)
                                localRecord.timeLen = (serverRecord.timeLen)
                                localRecord.source = serverRecord.source
                                localRecord.delFlag = (serverRecord.delFlag)
                                localRecord.progress = (serverRecord.progress)
                                localRecord.isWavLoad2Net = (true)
                                localRecord.isLoad2Net = (true)
                                serverRecord.isWavLoad2Net = (true)
                                serverRecord.isLoad2Net = (true)
                                localRecord.summary  = serverRecord.summary
                                localRecord.menuId = (serverRecord.menuId)
                                localRecord.uploadState = (serverRecord.uploadState)
                                dao.updateRecord(localRecord)
                            }
                            // Each server record updates at most the first matching local record,
                            // then moves on to the next server record.
                            continue@serverLoop
                        }
                    }
                    // Unmatched records flagged as deleted are skipped. The others are stored for
                    // the current user, with updateTime set to the local clock.
                    if (serverRecord.delFlag != 1) {
                        serverRecord.isWavLoad2Net = (true)
                        serverRecord.isLoad2Net = (true)
                        serverRecord.updateTime = (System.currentTimeMillis())
                        serverRecord.userInfoID = (AppStateProvider.getInstance()!!.user.userId)
                        dao.create(serverRecord)
                    }
                }
                // The response data is replaced by a fresh query, so the view sees the merged
                // database state rather than the raw server list.
                it.data = dao.queryListenRecords(listen.menuId, AppStateProvider.getInstance()!!.user.userId)
                // For the default list, the records queried with 0 are put ahead of the list's own
                // records.
                if (listen.isDefault == 1) {
                    val unfiledRecords = this@ListenDetailPresenter.dao.queryListenRecords(0)
                    it.data = unfiledRecords + it.data
                }
            }
            // A status other than 1 passes through untouched, and onNext then ignores it.
            it
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<List<TbRecordInfo>>>() {
                    override fun onNext(listNetData: NetData<List<TbRecordInfo>>) {
                        if (listNetData.status_code == 1) {
                            view.updateRecordList(listNetData.data)
                        }
                    }

                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(1, "当前无网络")
                    }
                })
    }

    override fun getRecord(record: TbRecordInfo) {
        val service = RM.getInstance().create(ApiService::class.java!!)!!
        // The stored fileId is looked up by recordLID. If there is no row, an empty fileId is
        // sent.
        val info = dao.queryForId(record.recordLID)
        val fileId = info?.fileId ?: ""
        service
                .getRecordInfo(fileId)
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())!!
                .subscribe(object : NetObserver<NetData<TbRecordInfo>>() {
                    override fun onNext(listNetData: NetData<TbRecordInfo>) {
                        // Only the fileStatus assignment depends on the status. lastOpenTime and
                        // createOrUpdate always run.
                        if (listNetData.status_code == 1)
                            record.fileStatus = listNetData.data.fileStatus
                        record.lastOpenTime = System.currentTimeMillis()
                        dao.createOrUpdate(record)
                        view.showInfo(2, "")
                    }

                    override fun onError(msg: ErrorMsg?) {
                        // The open time is saved even when the request fails, and the view gets
                        // the same code 2 as on success.
                        record.lastOpenTime = System.currentTimeMillis()
                        dao.createOrUpdate(record)
                        view.showInfo(2, "")
                    }
                })
    }

    fun updateRecord(record: TbRecordInfo) {
        // Only null counts as local-only here, so a record with an empty fileId still goes to the
        // server.
        if (record.fileId == null){
            dao.updateRecord(record)
            return
        }
        RM.getInstance().create(ApiService::class.java!!)!!
                .updateRecord(record.fileId, record.fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())!!
                .subscribe(object : NetObserver<NetData<String>>() {
                    override fun onNext(stringNetData: NetData<String>) {
                        // With any other status, nothing is saved and the view is not notified.
                        if (stringNetData.status_code == 1) {
                            EventBus.getDefault().post(UpdateRecordEvent(record)!!)
                            dao.updateRecord(record)
                            view.showInfo(2, "")
                        }
                    }

                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(1, "当前无网络，文件无法删除")
                    }
                })
    }
}
