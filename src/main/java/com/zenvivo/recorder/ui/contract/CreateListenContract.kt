/*
 * Declares the presenter and view pair for creating a listen: the presenter takes a TbListen, and
 * the view receives result codes back.
 */
package com.zenvivo.recorder.ui.contract

import com.zenvivo.recorder.base.mvp.BasePre
import com.zenvivo.recorder.base.mvp.BaseView
import com.zenvivo.recorder.entity.TbListen

interface CreateListenContract {
    interface Presenter : BasePre {
        fun createListen(listen: TbListen)
    }

    interface View : BaseView<Presenter> {
        fun updateAfterCreate(code: Int, listen: TbListen)
        fun showInfo(code: Int, msg: String)
    }

    companion object {
        const val suc = 1
        const val show_msg = 2
    }
}
