/*
 * Pairs a presenter that requests a user's listens, creates them and deletes them with a view that
 * receives the list or a coded message.
 */
package com.zenvivo.recorder.ui.contract

import com.zenvivo.recorder.base.mvp.BasePre
import com.zenvivo.recorder.base.mvp.BaseView
import com.zenvivo.recorder.entity.TbListen

interface ListenListContract {
    interface View : BaseView<Presenter> {
        fun updateListenList(list: List<TbListen>)
        fun showInfo(code: Int, msg: String)
    }

    interface Presenter : BasePre {
        fun requestListenList(userId: String)
        fun deleteListen(listen: TbListen)
        fun createListen(listen: TbListen)
    }

    companion object{
        /**
         * ListenListFragment shows a toast only for this code.
         */
        const val SHOW_MSG = 3
        const val SUC = 2
    }
}
