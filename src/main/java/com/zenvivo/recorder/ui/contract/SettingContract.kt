/*
 * Pairs a presenter exposing getUserLimit and setOwnRecord with a view that receives a nullable
 * UserLimit or a nullable ErrorMsg.
 */
package com.zenvivo.recorder.ui.contract

import com.zenvivo.recorder.base.mvp.BasePre
import com.zenvivo.recorder.base.mvp.BaseView
import com.zenvivo.recorder.entity.UserLimit
import com.zenvivo.recorder.retrofit.ErrorMsg

interface SettingContract {
    interface View : BaseView<Presenter> {
        fun updateUserLimit(userLimit: UserLimit?)
        fun showErrorMsg(msg: ErrorMsg?)
    }

    interface Presenter : BasePre {
        fun getUserLimit()
        fun setOwnRecord()
    }

}
