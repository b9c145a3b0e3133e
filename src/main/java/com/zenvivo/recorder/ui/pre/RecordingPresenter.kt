/*
 * Saves a just-finished recording from RecordingActivity and decides whether it is queued for
 * upload or kept local. saveRecordFile takes the record and its audio tags from the activity,
 * stamps and stores them through the DAOs, and bumps the saved-recording count. It then either
 * hands the record to the UploadService singleton or ends at once through cancelDialog, the shared
 * exit that closes the dialog and reports success.
 */
package com.zenvivo.recorder.ui.pre

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.mvp.BasePresenter
import com.zenvivo.recorder.db.dao.AudioFlagDao
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ApiService
import com.zenvivo.recorder.sp.HexinSp
import com.zenvivo.recorder.ui.activity.RecordingActivity
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.util.permission.PermissionUtils
import com.zenvivo.recorder.util.upload.UploadService
import com.zenvivo.recorder.view.widget.audiowave.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecordingPresenter(view: RecordingActivity) : BasePresenter<RecordingActivity>(view) {

    /**
     * Whether storage ("storage") and the microphone ("record") may be used.
     */
    val permissionStates: Map<String, Boolean>
        get() = PermissionUtils.isHaveStorageRecordPermission(view)

    fun saveRecordFile() {
        // Auto-upload needs all three: a logged-in user, the AUTO_UPLOAD_WITH_WIFI preference
        // (true when never set) and Wi-Fi; despite its name the flag is false on Wi-Fi when logged
        // out or with the preference off.
        val isWifiConnected = AppStateProvider.getInstance()
                .isLogin && HexinSp.getData("AUTO_UPLOAD_WITH_WIFI", true) && Utils.isWifiConnect(
                view
        )
        val record = view.createRecordInfo()
        val tbRecorDao = TbRecordInfoDao(view)

        record.updateTime = System.currentTimeMillis()
        if (isWifiConnected) {//自动上传时，状态取决于当前是否已有上传中的录音
            // Trace: a service reporting -1 gives state 1; any other id gives 0; with no service
            // instance the ?. call yields null, which is not -1, so also 0.
            record.uploadState = if (UploadService.getInstance()?.getUploadingRecordId() == -1) 1 else 0
        } else {//不自动上传，仅保存在本地
            record.uploadState = 2
        }
        tbRecorDao.create(record)
        // Tags are stamped after the record is created, so each carries the recordLID the record
        // holds at that point, then all are inserted in one call; with no tags nothing is written.
        if (view.getAudioTagList().size > 0) {
            for (tag in view.getAudioTagList()) {
                tag.recordFileId = record.recordLID
            }
            val audioTagDao = AudioFlagDao(view)
            audioTagDao.create(view.getAudioTagList())
        }
        HexinSp.saveRecordCount()
        // On this path the method neither closes the dialog nor reports saveSuccess.
        if (isWifiConnected) {
            if (UploadService.getInstance() != null) {
                UploadService.getInstance()!!.addTask(record)
            }
        } else {
            cancelDialog()
        }
    }

    /**
     * 将数据上传服务器
     */
    private fun loadRecord2Net(record: TbRecordInfo) {
        val apiService = RM.getInstance().create(ApiService::class.java)
        val observable = apiService.loadRecord(record.userInfoID, record.format, record.fileName, record.audioPath, record.source, record.timeLen, record.fileSize, record.sampleRate)
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : NetObserver<NetData<Int>>() {
            override fun onNext(data: NetData<Int>) {
                if (data.status_code == 1) {//上传成功
                    record.fileId = data.data.toString()
                    record.isLoad2Net = true
                    val tbRecordInfoDao = TbRecordInfoDao(view)
                    tbRecordInfoDao.updateRecord(record)
                }

                ToastDialog.showImgText(
                    view.context,
                    "上传成功",
                    R.drawable.ic_record_success_dialog,
                    2000
                )
                cancelDialog()
            }

            override fun onError(msg: ErrorMsg?) {
                ToastDialog.showImgText(
                    view.context,
                    "上传失败,网络异常",
                    R.drawable.ic_record_error_dialog,
                    2000
                )
                cancelDialog()
            }
        })
    }

    /**
     * Shared end step, reached for a local-only save and from both network callbacks; the dialog
     * is dismissed before saveSuccess runs.
     */
    fun cancelDialog() {
        view.cancelToastDialog()
        view.saveSuccess()
    }
}
