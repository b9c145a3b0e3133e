/*
 * Manages the set of listening lists: it creates and deletes lists on the server, then reloads
 * them. requestListenList has two paths. With no user id it builds a single list locally and
 * counts the records queried with 0. Otherwise it fetches the lists, saves them through
 * dao.updateListens and adds the count of records queried with 0 to the default list. Database
 * work runs in Rx map steps on the io thread, and results reach the view on the main thread.
 */
package com.zenvivo.recorder.ui.pre

import com.zenvivo.recorder.MyApplication
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.db.dao.TbListenDao
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.event.DeleteRecordEvent
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ListenService
import com.zenvivo.recorder.ui.contract.ListenListContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class ListenListPresenter(val view: ListenListContract.View) : ListenListContract.Presenter{

    private val listenService: ListenService = RM.getInstance().create(ListenService::class.java)!!
    private val dao: TbListenDao = TbListenDao(MyApplication.getAppContext())
    private val recordDao: TbRecordInfoDao = TbRecordInfoDao(MyApplication.getAppContext())

    override fun createListen(listen: TbListen) {
        // Nothing is written locally here. When the status is 1, the whole list is requested again
        // for the current user.
        listenService.createListen(listen.menuName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<Any>>(){
                    override fun onNext(stringNetData: NetData<Any>) {
                        if (stringNetData.status_code == 1){
                            requestListenList(AppStateProvider.getInstance()!!.user.userId)
                        }
                    }
                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(3,"当前无网络")
                    }
                })
    }

    override fun deleteListen(listen: TbListen) {
        listenService.deleteListen(listen.menuId)
                .subscribeOn(Schedulers.io())
                .map{
                    if (it.status_code == 1) {
                        this@ListenListPresenter.dao.deleteListen(listen)
                        val list = this@ListenListPresenter.recordDao.queryListenRecords(listen.menuId, AppStateProvider.getInstance()!!.user.userId)
                        EventBus.getDefault().post(DeleteRecordEvent(list))
                        this@ListenListPresenter.recordDao.delete(list)
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :NetObserver<NetData<Any>> (){
                    override fun onNext(stringNetData: NetData<Any>) {
                        if (stringNetData.status_code == 1)
                            // The reload uses the deleted list's userId, while createListen uses
                            // the current user's id.
                            requestListenList(listen.userId)
                    }
                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(3,"当前无网络")
                    }
                })
    }

    override fun requestListenList(userId: String) {
        // With an empty user id there is no request. A new TbListen with the default name is
        // stored through createOrUpdate and shown as the only list.
        if (userId.isEmpty()){
            Observable.just("")
                    .map {
                        val listen = TbListen()
                        listen.menuName = "默认听单"
                        val list = this@ListenListPresenter.recordDao.queryListenRecords(0)
                        // fileNum is assigned only when records exist, so with none it keeps the
                        // value TbListen starts with.
                        if (list.isNotEmpty()) {
                            listen.fileNum = list.size
                        }
                        this@ListenListPresenter.dao.createOrUpdate(listen)
                        listen
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<TbListen> {
                        override fun accept(listen: TbListen?) {
                            view.updateListenList(mutableListOf(listen!!))
                        }
                    })
            return
        }
        listenService
                .queryListenList()
                .subscribeOn(Schedulers.io())
                .map {
                    if (it.status_code == 1) {
                        // The server lists are saved before the count below is added, so the
                        // stored fileNum does not include the records queried with 0.
                        this@ListenListPresenter.dao.updateListens(it.data, userId)
                        val list = TbRecordInfoDao(MyApplication.getAppContext()).queryListenRecords(0)
                        // With no records queried with 0, the response is returned as is.
                        if (list.isEmpty() || list.size == 0)
                            return@map it
                        // Count the local records without a list towards the default list
                        for (listen in it.data) {
                            // Only the first default list gets the extra count, and it changes the
                            // response object the view receives. Example: a server fileNum of 3
                            // plus 2 records queried with 0 shows 5.
                            if (listen.isDefault == 1) {
                                val menu = listen
                                menu.fileNum = (menu.fileNum + list.size)
                                return@map it
                            }
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<List<TbListen>>>() {
                    override fun onNext(t: NetData<List<TbListen>>) {
                        // The view is updated only for status 1. Other statuses show nothing.
                        if (t.status_code == 1) {
                            view.updateListenList(t.data)
                        }
                    }

                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(3, "当前无网络")
                    }
                })
    }
}
