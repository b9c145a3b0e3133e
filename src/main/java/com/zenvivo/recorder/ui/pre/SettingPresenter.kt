/*
 * Serves the settings screen through SettingContract: it fetches the user's quota from UserService
 * and assigns locally stored recordings to the logged-in user. Network work runs on the io
 * scheduler and results come back on the main thread, where either the fetched UserLimit or null
 * reaches view.updateUserLimit. Database access uses the application context, so it does not
 * depend on the view's lifetime.
 */
package com.zenvivo.recorder.ui.pre

import com.zenvivo.recorder.MyApplication
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.entity.UserLimit
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.UserService
import com.zenvivo.recorder.ui.contract.SettingContract
import com.zenvivo.recorder.util.LogUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingPresenter(val view: SettingContract.View) :
        SettingContract.Presenter {


    override fun getUserLimit() {
        RM.getInstance()
                .create<UserService>(UserService::class.java)
                .userLimit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<UserLimit>>() {
                    override fun onNext(response: NetData<UserLimit>) {
                        super.onNext(response)
                        LogUtils.d("获取额度信息成功")
                        view.updateUserLimit(response.data)
                    }

                    // On failure the view first receives null, so updateUserLimit must cope with a
                    // missing limit, and only then gets the error message.
                    override fun onError(msg: ErrorMsg?) {
                        super.onError(msg)
                        LogUtils.d("获取额度信息失败")
                        view.updateUserLimit(null)
                        view.showErrorMsg(msg)
                    }
                })
    }

    /**
     * Takes the records getRecordFromDb returns for "", sets each one's userInfoID to the current
     * user's id and writes them back in one updateRecordList call; AppStateProvider must hold a
     * user when this runs.
     */
    override fun setOwnRecord() {
        val list = getRecordFromDb("")
        val mContext = MyApplication.getAppContext()
        val tbRecordInfoDao = TbRecordInfoDao(mContext)
        val userId = AppStateProvider.getInstance().user.userId

        for (tbRecord in list) {
            tbRecord.userInfoID = userId
        }
        tbRecordInfoDao.updateRecordList(list)
    }

    private fun getRecordFromDb(userId: String): List<TbRecordInfo> {
        val mContext = MyApplication.getAppContext()
        val tbRecordInfoDao = TbRecordInfoDao(mContext)
        return tbRecordInfoDao.queryRecordAll(userId)
    }
}
