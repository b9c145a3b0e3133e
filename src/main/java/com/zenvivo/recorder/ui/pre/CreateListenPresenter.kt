/*
 * Sends a new listen's menu name to the server through ListenService and reports the outcome to
 * the view, with the request on the io scheduler and both view callbacks on the Android main
 * thread.
 */
package com.zenvivo.recorder.ui.pre

import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ListenService
import com.zenvivo.recorder.ui.contract.CreateListenContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateListenPresenter(val view: CreateListenContract.View) : CreateListenContract.Presenter {
    override fun createListen(listen: TbListen) {
        RM.getInstance().create(ListenService::class.java).createListen(listen.menuName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<Any>>() {
                    override fun onNext(t: NetData<Any>) {
                        // Only status_code 1 counts as success, and the view then gets back the
                        // TbListen it passed in, since the response data is not read; any other
                        // code shows the server's status_msg, and a network error shows a fixed
                        // no-network message.
                        when (t.status_code == 1) {
                            true -> view.updateAfterCreate(1, listen)
                            false -> view.showInfo(2, t.status_msg)
                        }
                    }

                    override fun onError(msg: ErrorMsg?) {
                        view.showInfo(2, "当前无网络")
                    }
                })
    }

}
