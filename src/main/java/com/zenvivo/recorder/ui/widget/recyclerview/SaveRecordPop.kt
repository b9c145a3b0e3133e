/*
 * Turns the inherited record-moving popup into a save-to picker for a shared item. After showPop
 * stores the ShareDetail, tapping a list row sends four things to ShareService.saveFilesShare: the
 * records' file ids, the row's menuId, the share id and the current user id. The request runs on
 * the io scheduler and reports back on the main thread. There a blocking progress dialog is closed
 * and a result toast is shown. The isSave flag ignores further taps until that result arrives.
 */
package com.zenvivo.recorder.ui.widget.recyclerview

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.entity.ShareDetail
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ShareService
import com.zenvivo.recorder.ui.widget.MoveRecordPop
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.util.extension.getFileIds

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SaveRecordPop(context: Activity, parent: View) : MoveRecordPop(context, parent) {
    private var mShareDetail: ShareDetail = ShareDetail()
    private var toastDialog: ToastDialog? = null
    /**
     * Set on the first row tap and cleared in both onNext and onError, so a failed save does not
     * leave the picker locked.
     */
    private var isSave = false

    init {
        with(contentView) {
            findViewById<TextView>(R.id.tv_title)!!.text = "保存至"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_create -> {
                dismiss()
                pendingCreatePop = true
                mCreatePop.showPop()
            }
        }
    }

    fun showPop(records: MutableList<TbRecordInfo>, shareDetail: ShareDetail) {
        super.showPop(records)
        // Assigned after super.showPop; until the first call, saves would use the default
        // ShareDetail's shareId.
        mShareDetail = shareDetail
    }

    override fun onItemClick(holder: BaseRecycler.ViewHolder, position: Int, t: TbListen) {
        if (isSave) {
            return
        }
        isSave = true
        // Highlights the tapped row while the request for its folder is pending.
        mAdapter.setSelectedPos(position)
        saveRecordsListen(t)
    }

    /**
     * 保存音频
     * @param listen TbListen
     */
    private fun saveRecordsListen(listen: TbListen) {
        showToastDialog("正在保存中,请稍等")
        RM.getInstance().create(ShareService::class.java)
            .saveFilesShare(records.getFileIds(), listen.menuId, mShareDetail.shareId,
                AppStateProvider.getInstance().user.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<Any>>() {
                override fun onNext(result: NetData<Any>) {
                    isSave = false
                    cancelToastDialog()
                    // Only a status_code of 1 closes the popup. Any other code keeps it open so
                    // another folder can be picked, and shows the server's status_msg.
                    if (result.status_code == 1) {
                        ToastDialog.showImgText(context, "文件已添加",
                            R.drawable.ic_record_success_dialog, 2000)
                        dismiss()
                    } else {
                        ToastDialog.showImgText(context, result.status_msg,
                            R.drawable.ic_record_error_dialog, 2000)
                    }
                }

                // Every NetObserver failure gets the same no-network message, whatever its cause,
                // and the popup stays open.
                override fun onError(msg: ErrorMsg?) {
                    isSave = false
                    cancelToastDialog()
                    ToastDialog.showImgText(context, "当前无网络",
                        R.drawable.ic_record_error_dialog, 2000)
                }
            })
    }

    /**
     * Reuses a single ToastDialog. Touch-outside and back cancelling are disabled, so the dialog
     * stays up until cancelToastDialog runs.
     */
    fun showToastDialog(text: String) {
        if (toastDialog == null) {
            toastDialog = ToastDialog(context)
        }
        with(toastDialog) {
            this?.setText(text)
            this?.setCanceledOnTouchOutside(false)
            this?.setCancelable(false)
            this?.setImageResource(-1)
            this?.show()
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    fun cancelToastDialog() {
        if (toastDialog != null && toastDialog!!.isShowing) {
            toastDialog!!.dismiss()
        }
    }
}
