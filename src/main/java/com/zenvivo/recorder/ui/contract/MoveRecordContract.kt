/*
 * Pairs a presenter that lists a user's listens and moves one or several records into the listen
 * given by menuId with a view that receives the list and coded results.
 */
package com.zenvivo.recorder.ui.contract

import com.zenvivo.recorder.base.mvp.BasePre
import com.zenvivo.recorder.base.mvp.BaseView
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo

interface MoveRecordContract {

    interface Presenter : BasePre {
        fun requestListenList(userId: String)
        fun moveRecordToListen(menuId: Int, record: TbRecordInfo)
        fun moveRecordToListens(menuId: Int, records: List<TbRecordInfo>)
    }

    interface View : BaseView<Presenter> {
        fun updateListenList(list: List<TbListen>)
        fun showInfo(code: Int, msg: String)
    }

    companion object {
        const val mov_suc = 2
        const val net_err = 1
    }
}
