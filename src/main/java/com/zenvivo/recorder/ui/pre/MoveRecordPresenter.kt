/*
 * Moves recordings between listen folders on the server and keeps the local record cache and the
 * view in step. Each public method sends one request through ListenService on the io scheduler and
 * handles the reply on the main thread. On status_code 1 it writes the change through a DAO before
 * updating the view. Any failure reports the same message through view.showInfo with code 1.
 */
package com.zenvivo.recorder.ui.pre

import com.zenvivo.recorder.MyApplication
import com.zenvivo.recorder.db.dao.TbListenDao
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ListenService
import com.zenvivo.recorder.ui.contract.MoveRecordContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MoveRecordPresenter(val view: MoveRecordContract.View) : MoveRecordContract.Presenter {

    private val listenService = RM.getInstance().create(ListenService::class.java)
    /**
     * dao caches the folder list fetched by requestListenList, while recordDao holds the folder
     * assignment of each record.
     */
    private val dao = TbListenDao(MyApplication.getAppContext())
    private val recordDao = TbRecordInfoDao(MyApplication.getAppContext())

    override fun moveRecordToListens(menuId: Int, records: List<TbRecordInfo>) {
        var fileIds = ""
        records.forEach {
            // Every id is followed by a comma, so ids 7 and 9 produce "7,9,", and an empty list
            // sends an empty string.
            fileIds += "${it.fileId},"
        }
        listenService.moveListenRecords(menuId, fileIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<Any>>() {
                    override fun onNext(t: NetData<Any>) {
                        // Records are changed in memory and in the cache only after the server
                        // confirms. Any other status code leaves both untouched and shows nothing.
                        if (t.status_code == 1) {
                            for (it in records) {
                                it.menuId = menuId
                                it.updateTime = System.currentTimeMillis()
                            }
                            //更新本地缓存的文件夹
                            recordDao.updateRecordList(records)
                            view.showInfo(2, "移动音频成功")
                        }
                    }

                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(1, "当前无网络")
                    }
                })
    }

    override fun moveRecordToListen(menuId: Int, record: TbRecordInfo) {
        listenService.moveListenRecord(menuId, record.fileId.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<Any>>() {
                    override fun onNext(t: NetData<Any>) {
                        if (t.status_code == 1) {
                            // The caller's record object is changed in place, so the new menuId is
                            // visible to whoever holds it.
                            record.menuId = menuId
                            record.updateTime = System.currentTimeMillis()
                            //更新本地缓存的文件夹
                            recordDao.updateRecord(record)
                            view.showInfo(2, "移动音频成功")
                        }
                    }

                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(1, "当前无网络")
                    }
                })
    }

    override fun requestListenList(userId: String) {
        listenService.queryListenList()
                .map {
                    if (it.status_code == 1) {
                        dao.updateListens(it.data, userId)
                        // The number of records returned by queryListenRecords(0) is added to the
                        // default folder's count, after updateListens has already stored the
                        // server's count. A default fileNum of 3 with 2 such records shows 5,
                        // while the cache keeps 3.
                        val list = TbRecordInfoDao(MyApplication.getAppContext()).queryListenRecords(0)
                        if (!list.isNullOrEmpty() && list.size != 0) {
                            for (listen in it.data) {
                                if (listen.isDefault == 1) {
                                    listen.fileNum += list.size
                                }
                            }
                        }
                    }
                    return@map it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<List<TbListen>>>() {
                    override fun onNext(t: NetData<List<TbListen>>) {
                        // Replies with any other status code are dropped without informing the
                        // view.
                        if (t.status_code == 1) {
                            view.updateListenList(t.data)
                        }
                    }

                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(1, "当前无网络")
                    }
                })
    }
}
