/*
 * Runs one recording session for a Flutter-driven screen. It checks storage and microphone
 * permission, binds and starts RecordingService, and forwards pause, resume, stop, seek, marks and
 * the record name to the binder. When the session is saved, the finished WAV is stored as a local
 * database row and then sent to the server, and the result is written back to the row and its
 * marks. startRecord sets up the file names, paths and mark list that addMark and saveRecordFile
 * read later, so it must run before either of them. Without permission, the flow goes
 * tryStartRecord, then a pre-dialog, then the permission request, then hasPermission, then
 * startRecord.
 */
package app.recorder.playback.bridge

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import com.zenvivo.recorder.MyApplication
import com.zenvivo.recorder.R
import com.zenvivo.recorder.db.dao.AudioMarkDao
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.AudioMark
import com.zenvivo.recorder.entity.RecordInfoResultModel
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.service.SaveAudioInfoApi
import com.zenvivo.recorder.service.RecordingService
import com.zenvivo.recorder.util.DateUtils
import com.zenvivo.recorder.util.HxUtils
import com.zenvivo.recorder.util.ListUtils
import com.zenvivo.recorder.util.Log
import com.zenvivo.recorder.util.permission.HeXinPermission
import com.zenvivo.recorder.util.permission.OnPermission
import com.zenvivo.recorder.util.permission.Permission
import com.zenvivo.recorder.util.permission.PermissionUtils
import com.elvishew.xlog.XLog
import app.core2.UserSession
import app.model.event.SyncEvent
import app.flutter.cache.VoiceRecordPlugin
import app.voice.event.RecordingOperation
import app.core.storage.MmkvHelper
import app.audio.StorageUtils
import org.greenrobot.eventbus.EventBus
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.Collections
import java.util.Date

/**
 * Acts as the OnPermission listener for its own permission requests, so hasPermission or
 * noPermission is called back into this instance.
 */
class RecordingViewAssist(private var activity: Activity) : OnPermission {

    private val logTag: String = "RecordingViewAssist"
    private lateinit var fileName: String
    private lateinit var wavFilePath: String
    private lateinit var pcmFilePath: String
    /**
     * Holds marks for the current session only; it is lateinit and is first created in
     * startRecord, so addMark or saveRecordFile before that throws.
     */
    lateinit var audioTagList: MutableList<AudioMark?>
    private var recordName: String
    /**
     * Stays null until the first bind completes and is never cleared, so every call through it is
     * a no-op before connection.
     */
    private var recordingService: RecordingService.RecordingBinder? = null
    private var isRecording = false


    /**
     * The binder only receives the paths, file name and record name here, after binding, so
     * startRecord must assign the lateinit fields before it calls bindService.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            recordingService = (service as RecordingService.RecordingBinder)
            // Both paths are passed before startRecord is called on the binder, so the service has
            // its output files before capture begins.
            recordingService?.setFilePath(pcmFilePath);
            recordingService?.setWavPath(wavFilePath)
            recordingService?.startRecord(false, -1, null)
            recordingService?.setFileName(fileName)
            recordingService?.updateRecordName(recordName)
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    init {
        recordName = MyApplication.getAppContext().getString(R.string.text_unnamed)
    }

    fun startRecord() {
        XLog.i(logTag + ",startRecord.")
        isRecording = true
        val dateStr: String = DateUtils.formatDate(Date(), "MM月dd日 HH时mm分")
        recordName = MyApplication.getAppContext().getString(R.string.suggest_record_temp_name) + dateStr

        /**
         * 音频标注列表
         */
         audioTagList = ArrayList()

        /**
         * 音频数据保存的pcm和wav文件路径
         */
         fileName = System.currentTimeMillis().toString()
         wavFilePath = StorageUtils.getWavDir() + File.separator + fileName + ".wav"
         pcmFilePath = (StorageUtils.getPcmBackupDir().toString() + File.separator + fileName
                + ".pcm")

        // When the service is already running, nothing is bound or started, and the new paths and
        // name stay local to this object.
        if (!RecordingService.isRunning) {
            val intent = Intent(activity, RecordingService::class.java)
            // Binding with BIND_AUTO_CREATE and also starting the service keeps it running beyond
            // the binding; from API 26 on it has to be started as a foreground service.
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        }
    }

    fun stopRecord() {
        isRecording = false
        recordingService?.stopRecord(true)
    }

    /**
     * 标注的fileId 更新为 服务器返回的fileId，并以fileId记录最后一条标注的时间
     */
    private fun updateMarkFileIds(recordLID: String, fileId: String) {
        // The marks still carry the local record id in fileId at this point, because
        // saveRecordFile stored them that way, so the query finds them by that id.
        val dao: AudioMarkDao = AudioMarkDao(MyApplication.getAppContext())
        val markList: List<AudioMark>? = dao.queryForMarkFileId(recordLID)
        if (markList != null && markList.size > 0) {
            // Uses AudioMark's natural ordering, so the last element after the sort decides which
            // appMarkTime is stored under the server fileId.
            Collections.sort(markList)
            for (mark in markList) {
                mark.fileId = fileId
            }
            dao.updateMarkList(markList)

            MmkvHelper.defaultStore().encode(fileId, markList[markList.size - 1].appMarkTime)
        }
    }

    override fun hasPermission(granted: List<String>?, never: List<String>?, refused: List<String>?) {
        val hasStoragePermission = HeXinPermission.isHasPermission(
            MyApplication.getAppContext(),
            *Permission.getStoragePermission()
        )
        val hasRecordPermission = HeXinPermission.isHasPermission(
            MyApplication.getAppContext(),
            "android.permission.RECORD_AUDIO"
        )
        // Starts only when both the never and refused lists are null; otherwise the status code
        // picks the dialog: 0 means both are missing, 2 means only record is missing, 1 means only
        // storage is missing. If both checks pass but a list is non-null, no dialog is shown.
        if (never == null && refused == null) {
            //赋予了全部的权限
            startRecord()
        } else {
            if (!hasStoragePermission && !hasRecordPermission) {
                showNoPermissionDialog(0)
            } else if (hasStoragePermission && !hasRecordPermission) {
                showNoPermissionDialog(2)
            } else if (!hasStoragePermission && hasRecordPermission) {
                showNoPermissionDialog(1)
            }
        }
    }

    /**
     * Adds a mark and sends the whole list to the service each time, not just the new mark.
     */
    fun addMark(timeStamp: Long) {
        val mark = AudioMark()
        mark.timeStamp = timeStamp
        mark.appMarkTime = System.currentTimeMillis()
        audioTagList.add(mark)
        recordingService?.updateAudioMarks(audioTagList)
    }

    /**
     * Ignored while a session is active, so repeated START operations do not create new files.
     */
    fun tryStartRecord() {
        if (isRecording) {
            return
        }
        //检查权限
        val checkResultMap: MutableMap<String, Boolean> = checkPermissions()
        // The keys must match the ones written in checkPermissions, or the non-null assertion
        // throws.
        val hasStoragePermission: Boolean = checkResultMap.get("storage")!!
        val hasRecordPermission: Boolean = checkResultMap.get("record")!!
        if (hasStoragePermission && hasRecordPermission) {
            //有权限，直接开始录音
            startRecord()
        } else if (!hasStoragePermission && !hasRecordPermission) {
            // The codes here mean 0 for both missing, 1 for storage missing and 2 for record
            // missing, which matches showStorageLimitDialog.
            showStorageLimitDialog(0)
        } else if (!hasStoragePermission && hasRecordPermission) {
            showStorageLimitDialog(1)
        } else if (hasStoragePermission && !hasRecordPermission) {
            showStorageLimitDialog(2)
        }
    }

    /**
     * 生成录音文件信息，注意，这里只是生成录音文件信息，不写入数据库
     */
    private fun createRecordInfo(duration: Int): TbRecordInfo? {
        val recordInfo: TbRecordInfo? = TbRecordInfo()
        recordInfo?.format = "wav"
        recordInfo?.fileName = recordName
        recordInfo?.createTime = HxUtils.convertTo10Digits(System.currentTimeMillis())
        recordInfo?.updateTime = HxUtils.convertTo10Digits(System.currentTimeMillis())
        recordInfo?.lastOpenTime = HxUtils.convertTo10Digits(System.currentTimeMillis())
        // Duration arrives in milliseconds and integer division truncates it to seconds, so 65432
        // ms becomes 65.
        recordInfo?.timeLen = (duration / 1000).toLong()
        recordInfo?.filePath = wavFilePath
        recordInfo?.pcmFilePath = pcmFilePath
        recordInfo?.userInfoID = UserSession.getLazyInstance().getUserId()
        // The sample rate is fixed here and is not read from the service.
        recordInfo?.sampleRate = 16000
        recordInfo?.fileType = 0
        try {
            // File.length returns 0 when the WAV does not exist yet, rather than throwing.
            recordInfo?.fileSize = File(wavFilePath).length()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return recordInfo
    }

    /**
     * Answers a pending Flutter getCurrentVolume call at most once; without a stored handler it
     * does nothing, and the handler is removed after replying.
     */
    fun refreshVolume() {
        val resultHandler: MethodChannel.Result? =
            VoiceRecordPlugin.Companion.getInstance().getResultHandler("getCurrentVolume")
        if (null == resultHandler) {
            return
        }
        //从录音模块获取当前音量
        var value: Double = recordingService?.getCurrentVolume() ?: 0.0
        //把分贝压缩到0~1内
        if (value < 0.2) {
            value = 0.0
        } else if (value > 0.8) {
            value = 1.0
        } else if (value < 0.5) {
            value -= 0.2
        } else if (value >= 0.5) {
            value += 0.2
        }
        resultHandler.success(value)
        VoiceRecordPlugin.Companion.getInstance().removeResultHandler("getCurrentVolume")
    }

    /**
     * Uses code 0, the dialog for both permissions missing, whatever was denied.
     */
    override fun noPermission() {
        showNoPermissionDialog(0)
    }

    /**
     * Returns a map keyed by "storage" and "record", which tryStartRecord reads back with the same
     * keys.
     */
    private fun checkPermissions(): MutableMap<String, Boolean> {
        val map: MutableMap<String, Boolean> = HashMap<String, Boolean>()
        val hasStoragePermission = HeXinPermission.isHasPermission(
            activity,
            *Permission.getStoragePermission()
        )
        map["storage"] = hasStoragePermission
        val hasRecordPermission = HeXinPermission.isHasPermission(
            activity,
            *arrayOf("android.permission.RECORD_AUDIO")
        )
        map["record"] = hasRecordPermission
        return map
    }

    /**
     * Stops only if the service reports that it is running, and unbinds only if a connection was
     * made, since unbinding an unbound connection throws.
     */
    fun release() {
        if (RecordingService.isRunning) {
            stopRecord()
        }
        if (recordingService != null) {
            activity.unbindService(serviceConnection)
        }
    }

    /**
     * The stored name is later used by createRecordInfo, and it is also pushed live to the
     * service.
     */
    fun setRecordName(recordName: String) {
        this.recordName = recordName
        recordingService?.updateRecordName(recordName)
    }

    fun pauseRecord() {
        recordingService?.pauseRecord()
    }

    /**
     * Moves the service timer to the given millisecond position.
     */
    fun seekTo(milliSecond: Long) {
        recordingService?.updateTimer(milliSecond)
    }

    /**
     * STOP and CANCEL both just stop the service; neither one saves or deletes anything here.
     * Other operations are ignored.
     */
    fun handleOperation(recordingOperation: RecordingOperation) {
        when (recordingOperation) {
            RecordingOperation.START -> tryStartRecord()
            RecordingOperation.PAUSE -> pauseRecord()
            RecordingOperation.RESUME -> resumeRecord()
            RecordingOperation.STOP -> stopRecord()
            RecordingOperation.CANCEL -> stopRecord()
            else -> {}
        }
    }

    /**
     * Notifies Flutter with an empty argument map.
     */
    fun sendInterruptionBegan() {
        val params = emptyMap<String, Any>()
        VoiceRecordPlugin.Companion.getInstance().sendMethod("recorderInterruptionBegan", params)
    }

    fun resumeRecord() {
        recordingService?.resumeRecord()
    }

    /**
     * 保存录音文件到数据库，并调用接口保存到服务器上
     */
    fun saveRecordFile(recordName: String, recordDuration: Int) {
        XLog.i(logTag + ",saveRecordFile. success. recordName=" + recordName + ", recordDuration=" + recordDuration)
        // Replaces the session name, so the row gets the name passed in rather than the suggested
        // one from startRecord.
        this.recordName = recordName
        var recordInfo: TbRecordInfo? = createRecordInfo(recordDuration)
        val dao = TbRecordInfoDao(activity)
        recordInfo?.updateTime = HxUtils.convertTo10Digits(System.currentTimeMillis())
        // The row is stored with uploadState 2 before any server call is made.
        recordInfo?.uploadState = 2
        dao.create(recordInfo)

        /**
         * 更新本地录音文件的标注的recordLID, 方便保存到接口参数使用
         */
        if (audioTagList!!.size > 0) {
            // Links marks to the new row through recordLID held in fileId; after a successful
            // upload, updateMarkFileIds replaces it with the server id.
            for (note in audioTagList!!) {
                note?.fileId = recordInfo?.recordLID.toString()
            }
            AudioMarkDao(activity).create(audioTagList)
        }

        /**
         * 保存录音文件到服务器，在回调中更新录音文件fileId
         */
        val matchingList: List<TbRecordInfo?>? = dao.queryForMatching(recordInfo)
        if (ListUtils.isEmpty(matchingList)) {
            XLog.i(logTag + ",SaveAudioInfoApi.saveAudioInfo. matchingList is empty.")
            return
        }
        recordInfo = matchingList!!.get(matchingList.size - 1)
        if (recordInfo != null) {
            val newCreateTbRecordInfo: TbRecordInfo = recordInfo
            val basicInfoList: ArrayList<TbRecordInfo.AudioBaseInfo?> =
                ArrayList<TbRecordInfo.AudioBaseInfo?>()
            basicInfoList.add(newCreateTbRecordInfo.createAudioBaseInfo())
            // Every outcome of the upload, whether failure, an empty result or an exception, posts
            // a SyncEvent.
            SaveAudioInfoApi.saveAudioInfo(
                basicInfoList,
                object : SaveAudioInfoApi.SaveAudioInfoCallBack {
                    override fun onFail(msg: ErrorMsg) {
                        /**
                         * 保存失败，也触发同步事件
                         */
                        XLog.i(logTag + ",SaveAudioInfoApi.saveAudioInfo. onFail. recordName=" + recordName + ", msg= " + msg)
                        EventBus.getDefault().post(SyncEvent())
                    }

                    override fun onSuccess(model: RecordInfoResultModel?) {
                        XLog.i(logTag + ",SaveAudioInfoApi.saveAudioInfo. success. recordName=" + recordName)
                        /**
                         * 根据返回值更新 recordInfo
                         */
                        if (model == null || ListUtils.isEmpty(model.records)) {
                            XLog.i(logTag + ",SaveAudioInfoApi.saveAudioInfo. success. resultModel is empty.")
                            EventBus.getDefault().post(SyncEvent())
                            return
                        }
                        try {
                            // Only the first returned record is used, since one base info is sent.
                            newCreateTbRecordInfo.fileId = model.records[0].fileId.toString()
                            newCreateTbRecordInfo.isLoad2Net = true
                            // Saves the server fileId and the uploaded flag onto the same row
                            // before the marks are re-keyed.
                            dao.createOrUpdate(newCreateTbRecordInfo)

                            /**
                             * 更新标签的fileId 为 服务器返回的fileId
                             */
                            updateMarkFileIds(newCreateTbRecordInfo.recordLID.toString(), newCreateTbRecordInfo.fileId)

                            /**
                             * 服务器上传成功，发送同步事件
                             */
                            EventBus.getDefault().post(SyncEvent())
                            XLog.i(logTag + ",SaveAudioInfoApi.saveAudioInfo. success. fileId=" + newCreateTbRecordInfo.fileId)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            /**
                             * 出现异常，也触发同步事件
                             */
                            EventBus.getDefault().post(SyncEvent())
                            Log.e("saveAudioInfo", e.message)
                            XLog.i(logTag + ",SaveAudioInfoApi.saveAudioInfo. exception=" + e.message)
                        }
                    }
                })
        }
    }

    /**
     * Status 2 asks for record, status 1 asks for storage, and any other value, including 0, asks
     * for both. Whichever is shown, the same RecordingGroup permission list is requested.
     */
    private fun showStorageLimitDialog(status: Int) {
        var rationale: String? =
            MyApplication.getAppContext().getString(R.string.get_record_storage_limits)
        var content: String? =
            MyApplication.getAppContext().getString(R.string.get_record_storage_limits2)
        when (status) {
            2 -> {
                rationale = MyApplication.getAppContext().getString(R.string.get_record_limits)
                content = MyApplication.getAppContext().getString(R.string.get_record_limits2)
            }

            1 -> {
                rationale = MyApplication.getAppContext().getString(R.string.get_storage_limits)
                content = MyApplication.getAppContext().getString(R.string.get_storage_limits2)
            }
        }
        PermissionUtils.showRequestPermissionPreDialog(
            activity,
            rationale,
            content,
            object : PermissionUtils.OnPermissionPreListener {
                // The request result comes back to this object's hasPermission or noPermission.
                override fun onNext() {
                    HeXinPermission.with(activity)
                        .permission(
                            *Permission.RecordingGroup.PERMISSION_LIST
                        )
                        .request(this@RecordingViewAssist)
                }

                override fun onCancel() {
                    // Declining the pre-dialog closes the whole screen.
                    activity.finish()
                }
            })
    }

    /**
     * Status 1 means storage, status 2 means record, and any other value means both; this
     * numbering differs from showStorageLimitDialog for 1 and 2 only by which text is shown.
     */
    private fun showNoPermissionDialog(status: Int) {
        var title: String? =
            MyApplication.getAppContext().getString(R.string.no_record_storage_limits)
        var content: String? =
            MyApplication.getAppContext().getString(R.string.no_record_storage_limits2)
        when (status) {
            1 -> {
                title = MyApplication.getAppContext().getString(R.string.no_storage_limits)
                content = MyApplication.getAppContext().getString(R.string.no_storage_limits2)
            }

            2 -> {
                title = MyApplication.getAppContext().getString(R.string.no_record_limits)
                content = MyApplication.getAppContext().getString(R.string.no_record_limits2)
            }
        }
        PermissionUtils.showRequestPermissionSettingDialog(
            activity,
            title,
            content,
            object : PermissionUtils.OnPermissionSettingListener {
                override fun onSetting() {
                }

                // Cancelling closes the screen, just as in the pre-dialog.
                override fun onCancel() {
                    activity.finish()
                }
            })
    }
}
