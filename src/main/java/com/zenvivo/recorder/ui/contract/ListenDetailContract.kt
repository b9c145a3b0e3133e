/*
 * Pairs a presenter that requests records of a listen by index, fetches a record and deletes one
 * or several records with a view that receives the record list or a coded message.
 */
package com.zenvivo.recorder.ui.contract

import com.zenvivo.recorder.base.mvp.BasePre
import com.zenvivo.recorder.base.mvp.BaseView
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo

interface ListenDetailContract {
    interface Presenter : BasePre {
        fun requestRecords(index: Int, listen: TbListen)
        fun deleteRecord(record: TbRecordInfo, listen: TbListen)
        fun deleteRecords(records: List<TbRecordInfo>)
        fun getRecord(record: TbRecordInfo)
    }

    interface View : BaseView<Presenter> {
        fun updateRecordList(records: List<TbRecordInfo>)
        fun showInfo(code: Int, msg: String)
    }

    companion object {
        const val SHOW_MSG = 1
        const val REFRESH = 2
    }
}
