/*
 * Looks up stored recordings matching a name through TbRecordInfoDao and hands the resulting list
 * straight to SearchActivity, synchronously on the calling thread.
 */
package com.zenvivo.recorder.ui.pre

import com.zenvivo.recorder.base.mvp.BasePresenter
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.ui.activity.SearchActivity

class SearchPresenter(view: SearchActivity) : BasePresenter<SearchActivity>(view) {

    fun searchRecord(name: String) {
        val recorDao = TbRecordInfoDao(view)
        val list = recorDao.searchRecordList(name)
        view.showRecordList(list)
    }
}
