/*
 * Presenter for PlayRecordActivity that edits a record's name or text, registers a recording with
 * the server and starts its transcription, downloads audio, refreshes server status and fetches
 * transcripts. Every network call creates an ApiService through RM, runs on the io scheduler and
 * delivers its result on the main thread, so the callbacks can touch the view directly. Successful
 * results are written to the local database and then announced either by an EventBus event or by a
 * direct call on the activity. Server-side actions need the record's fileId, which loadRecord2Net
 * obtains and stores before it chains into startText.
 */
package com.zenvivo.recorder.ui.pre

import android.text.TextUtils
import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.mvp.BasePresenter
import com.zenvivo.recorder.db.dao.AudioFlagDao
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.AudioFlag
import com.zenvivo.recorder.entity.RecordText
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.event.PlayToastEvent
import com.zenvivo.recorder.event.RecordEvent
import com.zenvivo.recorder.event.RecordTextEvent
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ApiService
import com.zenvivo.recorder.ui.activity.PlayRecordActivity
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.util.download.DownloadHelper
import com.zenvivo.recorder.util.download.DownloadListener
import com.zenvivo.recorder.util.upload.UploadService
import com.zenvivo.recorder.view.widget.audiowave.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus

class PlayRecordPresenter(view: PlayRecordActivity) :
    BasePresenter<PlayRecordActivity>(view) {

    /**
     * Starts true; stopDownLoad is the only code here that changes it, and it sets it to false.
     */
    var isCanDownLoad: Boolean = true

    /**
     * Empty text ends the call before anything changes, and a null record is ignored. Otherwise
     * updateTime and the new value are set on the passed object before the server is asked, so the
     * in-memory record carries them even if the request later fails.
     */
    fun update(record: TbRecordInfo?, text: String, state: Int) {

        if (TextUtils.isEmpty(text)) {
            return
        }

        record?.run {
            updateTime = System.currentTimeMillis()
            // state 1 renames the record, anything else edits its text
            if (state == 1) {
                fileName = text
                updateName(this)
            } else {
                this.text = text
                updateText(this)
            }
        }
    }

    /**
     * A record without a fileId exists only locally, so it is saved straight away. Otherwise the
     * database is written only after the server answers with status_code 1, and a rejection shows
     * the server's own status_msg.
     */
    fun updateName(record: TbRecordInfo) {
        if (record.fileId == null) {
            updateRecord(record)
        } else {
            RM.getInstance().create(ApiService::class.java)
                .updateRecord(record.fileId, record.fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<String>>() {
                    override fun onNext(data: NetData<String>) {
                        if (data.status_code == 1) {
                            EventBus.getDefault().post(PlayToastEvent("修改成功"))
                            updateRecord(record)
                        } else {
                            showErrorTip(data.status_msg)
                        }
                    }

                    override fun onError(msg: ErrorMsg?) {
                        showErrorTip(string(R.string.net_error_no_change))
                    }
                })

        }
    }


    /**
     * Unlike updateName, this always goes to the server and passes fileId as it stands. It saves
     * locally only on status_code 1, and both a rejection and a network error show the same string
     * resource.
     */
    fun updateText(record: TbRecordInfo) {
        RM.getInstance().create(ApiService::class.java)
            .updateText(record.fileId, record.text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<String>>() {
                override fun onNext(data: NetData<String>) {
                    if (data.status_code == 1) {
                        EventBus.getDefault().post(PlayToastEvent("修改成功"))
                        updateRecord(record)
                    } else {
                        showErrorTip(string(R.string.net_error_no_change))
                    }
                }

                override fun onError(msg: ErrorMsg?) {
                    showErrorTip(string(R.string.net_error_no_change))
                }
            })
    }

    fun uploadFile(recordFile: TbRecordInfo) {

        // The safe call means nothing is queued when UploadService.getInstance() returns null.
        UploadService.getInstance()?.addTask(recordFile)
    }

    fun loadRecord2Net(record: TbRecordInfo) {

        // Sends the recording's metadata to the server, whose reply carries the new server id as
        // an Int.
        RM.getInstance().create(ApiService::class.java)
            .loadRecord(
                record.userInfoID,
                record.format,
                record.fileName,
                record.audioPath,
                record.source,
                record.timeLen,
                record.fileSize,
                record.sampleRate
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<Int>>() {
                override fun onNext(data: NetData<Int>) {
                    if (data.status_code == 1) {
                        // The server id becomes the record's fileId as text, so data 57 gives
                        // "57". It is saved with isLoad2Net true before startText runs, because
                        // startText needs that id.
                        record.fileId = data.data.toString()
                        record.isLoad2Net = true
                        TbRecordInfoDao(view).updateRecord(record)
                        startText(record.fileId)
                    }
                    // The dialog is dismissed on every outcome, including a non-1 status and
                    // onError.
                    cancelDialog()
                }

                override fun onError(msg: ErrorMsg?) {
                    cancelDialog()
                }

            })
    }

    /**
     * 文件转写接口  2105
     */
    fun startText(fileId: String) {
        // The status check only adds an error tip, and showChangeing runs for every response that
        // arrives. A network error shows only the tip.
        RM.getInstance().create(ApiService::class.java)
            .startText(fileId, "2105", 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<String>>() {
                override fun onNext(tr: NetData<String>) {
                    if (tr.status_code != 1) {
                        showErrorTip(tr.status_msg)
                    }
                    view.showChangeing()
                }

                override fun onError(msg: ErrorMsg?) {
                    showErrorTip("网络异常,请检查网络")
                }
            })
    }

    fun cancelDialog() {
        view.cancelToastDialog()
    }

    fun downFile(record: TbRecordInfo) {

        val audioPath = record.audioPath

        // Keeps the text after the last separator, so "/sdcard/rec/a.wav" gives "a.wav". With no
        // separator, lastIndexOf is -1, so the whole path is kept.
        val fileName: String = audioPath.substring(audioPath.lastIndexOf(File.separator) + 1)

        // The file is fetched by fileId into the directory from Utils.getWavPath().
        DownloadHelper().setFileID(record.fileId)
            .setDestDir(Utils.getWavPath())
            .setFileName(fileName)
            .setDownLoadListener(object : DownloadListener {
                override fun onStartDownload() {
                    view.showToastDialog(view.resources.getString(R.string.down_record_ing))
                }

                override fun onFinishDownload(file: File) {
                    // The downloaded path is saved, and RecordEvent tells subscribers the record
                    // now has a local file.
                    record.filePath = file.path
                    updateRecord(record)
                    EventBus.getDefault().post(RecordEvent(record))
                }

                override fun onFail(errorMsg: String) {
                    cancelDialog()
                    showErrorTip("网络异常.下载失败")
                }

                override fun onProgress(progress: Int) {

                }

            })
            .startDownLoad()
    }

    fun getRecord(recordId: Int) {
        // A missing local record still triggers a request with an empty id, because the null check
        // comes only after the response.
        val record = recordDao.queryForId(recordId)

        RM.getInstance().create(ApiService::class.java)
            .getRecordInfo(record?.fileId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<TbRecordInfo>>() {
                override fun onNext(t: NetData<TbRecordInfo>) {
                    if (t.status_code == 1) {
                        record?.fileStatus = t.data.fileStatus
                    }
                    // lastOpenTime is stamped whether or not status_code was 1, and the error path
                    // below does the same. So opening a record always saves and broadcasts it when
                    // it exists locally.
                    record?.lastOpenTime = System.currentTimeMillis()
                    if (record == null) return
                    updateRecord(record)
                    EventBus.getDefault().post(RecordEvent(record))
                }

                override fun onError(msg: ErrorMsg?) {
                    record?.lastOpenTime = System.currentTimeMillis()
                    if (record == null) return
                    updateRecord(record)
                    EventBus.getDefault().post(RecordEvent(record))
                }

            })
    }

    fun getRecordText(recordId: String) {
        // Results are reported only as RecordTextEvent codes. An empty id gives 8 without any
        // request, success with empty text gives 4, success with text gives 2 with the text, a
        // non-1 status gives -1 and a network error gives 16.
        if (TextUtils.isEmpty(recordId)) {
            EventBus.getDefault().post(RecordTextEvent(8))
            return
        }

        RM.getInstance().create(ApiService::class.java)
            .getText(recordId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<RecordText>>() {
                override fun onNext(t: NetData<RecordText>) {
                    if (t.status_code == 1) {
                        if (TextUtils.isEmpty(t.data.text)) {
                            EventBus.getDefault().post(RecordTextEvent(4))
                        } else {
                            EventBus.getDefault().post(RecordTextEvent(2, t.data.text))
                        }
                    } else {
                        EventBus.getDefault().post(RecordTextEvent(-1))
                    }
                }

                override fun onError(msg: ErrorMsg?) {
                    EventBus.getDefault().post(RecordTextEvent(16))
                }
            })
    }

    fun requestRecordProcess(recordId: Int) {
        // Same lookup as getRecord, but it also copies progress and hands the record to the view
        // instead of posting an event.
        val record = recordDao.queryForId(recordId)

        RM.getInstance().create(ApiService::class.java)
            .getRecordInfo(record?.fileId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<TbRecordInfo>>() {
                override fun onNext(t: NetData<TbRecordInfo>) {
                    if (t.status_code == 1) {
                        record?.fileStatus = t.data.fileStatus
                        record?.progress = t.data.progress
                    }

                    record?.lastOpenTime = System.currentTimeMillis()
                    if (record == null) return
                    updateRecord(record)
                    view.setChangeProgress(record)
                }

                override fun onError(msg: ErrorMsg?) {
                    // On failure the record is passed unchanged and unsaved, and it is null if the
                    // local lookup found nothing.
                    view.setChangeProgress(record)
                }

            })
    }

    fun string(msgId: Int): String {
        return view.resources.getString(msgId)
    }

    fun showErrorTip(msg: String) {
        // Skipped once the activity is finishing, so late network callbacks do not open a dialog
        // on it.
        if (!view.isFinishing) {
            ToastDialog.showImgText(view.context, msg, R.drawable.ic_record_error_dialog, 2000)
        }
    }

    fun updateRecord(record: TbRecordInfo) {
        // Insert-or-update through createOrUpdate. Most of this class's writes go through here,
        // though loadRecord2Net calls the DAO's updateRecord directly.
        recordDao.createOrUpdate(record)
    }

    fun getFlag(recordLID: Int): MutableList<AudioFlag>? {
        // Looks up flags by the record's local id, and the result may be null.
        return audioDao.queryForRecordFileId(recordLID)
    }

    /**
     * A custom getter, so every access builds a new TbRecordInfoDao on the view and nothing is
     * cached between calls. audioDao below works the same way.
     */
    private val recordDao: TbRecordInfoDao
        get() = TbRecordInfoDao(view)


    private val audioDao: AudioFlagDao
        get() = AudioFlagDao(view)


    fun stopDownLoad() {
        isCanDownLoad = false
    }
}
