/*
 * Runs one recording session screen. On start it checks storage and microphone permission, using a
 * pre-request dialog or a settings dialog when either is missing. Once both are granted it picks a
 * UUID-based file name, then binds and starts RecordingService. When the binder arrives, the
 * service is told to record to the WAV and PCM paths, the wave view starts, and a 200 ms tick
 * feeds elapsed time and volume from the binder into the timer and the wave. Pause, resume, tag
 * and rename buttons act on the binder and the views, and the isRecording and isPaused flags steer
 * both the tick and onStart. Stopping either saves through the presenter and closes the screen or,
 * for sessions under one second, discards and closes.
 */
package com.zenvivo.recorder.ui.activity

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.recorder.core.user.data.DataListener
import app.recorder.core.user.data.DataModel
import app.core2.UserSession as UserManager
import com.zenvivo.recorder.event.RecordingEvent as RecordEvent
import com.zenvivo.recorder.event.PauseEvent as PauseRecordEvent
import app.tracking.CbasTracker as EventTracker
import app.recorder.core.ui.activity.TagTouchListener
import app.recorder.core.ui.activity.TimerUpdateRunnable
import app.recorder.core.ui.contract.RecordingView
import com.zenvivo.recorder.ui.pre.RecordingPresenter
import app.recorder.core.ui.widget.TipDialog
import app.audio.StorageUtils as Util

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.mvp.BasePresenterActivity
import com.zenvivo.recorder.entity.AudioFlag
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.service.RecordingService
import com.zenvivo.recorder.ui.widget.audiowave.AudioWaveView
import com.zenvivo.recorder.util.DateUtils
import com.zenvivo.recorder.util.FileUtils
import com.zenvivo.recorder.util.SoftKeyboardStateWatcher
import com.zenvivo.recorder.util.UmAgentUtils
import com.zenvivo.recorder.util.extension.hideKeyBoard
import com.zenvivo.recorder.util.extension.openKeyBoard
import com.zenvivo.recorder.util.permission.HeXinPermission
import com.zenvivo.recorder.util.permission.OnPermission
import com.zenvivo.recorder.util.permission.Permission
import com.zenvivo.recorder.util.permission.PermissionUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.UUID

class RecordingActivity : BasePresenterActivity<RecordingPresenter>(), DataListener<DataModel>,
    View.OnClickListener, SoftKeyboardStateWatcher.SoftKeyboardStateListener,
    RecordingView, OnPermission {

    private val handler = Handler()

    /**
     * 文件名
     */
    lateinit var fileName: String

    /**
     * 原始 pcm 文件路径
     */
    lateinit var pcmFilePath: String
        private set

    /**
     * 录音文件名
     */
    var recordName = "未命名"
        private set
    /**
     * Reached only after startRecording binds the service, so wavFilePath and pcmFilePath are
     * already set when this reads them. The tick is posted only here, after recordingService is
     * assigned; before that there is no binder to poll.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            recordingService = service as RecordingService.RecordingBinder
            recordingService?.startRecording(wavFilePath, pcmFilePath)
            findViewById<AudioWaveView>(R.id.audioWaveView)!!.apply { setVolList(volList); start() }
            handler.post(tick)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    /**
     * Every 200 ms (one wave bar) while recording and not paused: the time recorded so far goes
     * to the big timer and the service's latest volume (tenths of a bel, x100 to the wave's scale)
     * becomes a bar.
     */
    private val volList = ArrayList<Int>()
    /**
     * Reposts itself for as long as recording goes on, so one post keeps it alive. While paused it
     * keeps rescheduling but adds neither time nor bars, so the wave does not advance. It stops
     * rescheduling once isRecording is false or the binder is null, and onDestroy also removes any
     * pending post.
     */
    private val tick: Runnable = Runnable {
        val service = recordingService ?: return@Runnable
        if (!isRecording) return@Runnable
        if (!isPaused) {
            onTimeUpdate(service.elapsedMillis)
            volList.add((service.currentVolume * 100).toInt())
        }
        handler.postDelayed(tick, 200)
    }

    /**
     * 录音文件路径
     */
    lateinit var wavFilePath: String
        private set

    /**
     * 标签的时间戳列表
     */
    private lateinit var audioTagList: MutableList<AudioFlag>
    /**
     * 录音服务是否已暂停
     */
    var isPaused = false
    /**
     * 用于控制录音
     */
    var recordingService: RecordingService.RecordingBinder? = null
        private set
    /**
     * 用于实现重命名的点击效果
     */
    var isRenaming = true
        private set
    /**
     * 录音服务是否已开始
     */
    var isRecording = false
        private set

    /**
     * 检查权限
     */
    fun checkPermissions() {
        // The presenter's map must hold Boolean values under "storage" and "record". Each of the
        // four granted/denied combinations maps to exactly one branch.
        val permissionStates = presenter.permissionStates
        val isStoragePermissionGranted = permissionStates["storage"] as Boolean
        val isRecordPermissionGranted = permissionStates["record"] as Boolean
        if (isStoragePermissionGranted && isRecordPermissionGranted) {
            // 存储和录音权限全部开启
            startRecording()
        } else if (!isStoragePermissionGranted && !isRecordPermissionGranted) {
            // 存储和录音权限全部关闭
            requestPermissionPreDialog(0)
        } else if (!isStoragePermissionGranted && isRecordPermissionGranted) {
            // 只有存储权限关闭
            requestPermissionPreDialog(1)
        } else if (isStoragePermissionGranted && !isRecordPermissionGranted) {
            // 只有录音权限关闭
            requestPermissionPreDialog(2)
        }
    }

    /**
     * 请求权限之前弹对话框
     *
     * @param type 没开的权限：1 存储，2 录音，其他为两者
     */
    fun requestPermissionPreDialog(type: Int) {
        var title = ""
        var contentText = ""
        when (type) {
            2 -> {
                title = "“i笛云听写”想访问您的录音"
                contentText = "i笛云想要获取您的录音权限来录音"
            }
            1 -> {
                title = "“i笛云听写”想访问您的存储"
                contentText = "i笛云想要获取您的存储权限来录音"
            }
            else -> {
                title = "“i笛云听写”想访问您的录音和存储"
                contentText = "i笛云想要获取您的存储权限和录音权限来录音"
            }
        }
        // Whatever the type, onNext asks for the whole recording permission group and passes this
        // activity as the OnPermission callback, so the answer arrives in hasPermission or
        // noPermission. Cancelling closes the screen.
        PermissionUtils.showRequestPermissionPreDialog(
            this, title, contentText, object : PermissionUtils.OnPermissionPreListener {
                override fun onNext() { // 权限请求
                    HeXinPermission.with(this@RecordingActivity)
                        .permission(*Permission.RecordingGroup.PERMISSION_LIST)
                        .request(this@RecordingActivity)
                }

                override fun onCancel() {
                    finish()
                }
            })
    }

    /**
     * 弹出权限设置，提示用户去设置页开启权限
     *
     * @param type 没开的权限：1 存储，2 录音，其他为两者
     */
    fun showPermissionSettingDialog(type: Int) {
        var title = ""
        var contentText = ""
        when (type) {
            2 -> {
                title = "未授权使用录音"
                contentText = "请在【设置-应用程序-i笛云听写-权限】中开启录音权限"
            }
            1 -> {
                title = "未授权使用存储"
                contentText = "请在【设置-应用程序-i笛云听写-权限】中开启存储权限"
            }
            else -> {
                title = "未授权使用存储和录音"
                contentText = "请在【设置-应用程序-i笛云听写-权限】中开启录音权限和存储权限"
            }
        }
        PermissionUtils.showRequestPermissionSettingDialog(
            this, title, contentText, object : PermissionUtils.OnPermissionSettingListener {
                override fun onSetting() {
                }

                // Cancelling the settings prompt also closes the screen, since recording cannot
                // start without the permissions.
                override fun onCancel() {
                    finish()
                }
            })
    }

    /**
     * 显示录音计时
     *
     * @param time time
     */
    fun setBigTimer(time: String) {
        val tvBigTimer = findViewById<TextView>(R.id.tvBigTimer)
        tvBigTimer!!.text = time
    }

    /**
     * 创建音频标记并添加到音频时间列表中
     */
    fun addAudioTag() {
        val audioFlag = AudioFlag()
        // If the service is not bound yet, this returns before anything is added, so the tag list
        // and the wave never disagree. The tag time is the service's elapsed milliseconds, and the
        // same value is drawn on the wave.
        audioFlag.time = (recordingService ?: return).elapsedMillis

        audioTagList.add(audioFlag)
        val audioWaveView = findViewById<AudioWaveView>(R.id.audioWaveView)
        audioWaveView!!.addFlag(audioFlag.time)
    }

    /**
     * 得到录音标签列表
     *
     * @return 录音标签列表
     */
    fun getAudioTagList(): List<AudioFlag> {
        return audioTagList
    }

    /**
     * 创建录音信息
     *
     * @return 录音信息
     */
    fun createRecordInfo(): TbRecordInfo {
        val etRecordName = findViewById<EditText>(R.id.etRecordName)
        // An empty field keeps the current recordName, which is the generated "录音…" name set in
        // startRecording.
        if (!TextUtils.isEmpty(etRecordName!!.text.toString())) {
            recordName = etRecordName!!.text.toString()
        }
        // Needs a bound service; both values come from the binder at the moment of the call.
        val recordStartTime = recordingService!!.recordStartTime

        val recordInfo = TbRecordInfo()
        recordInfo.format = "wav"
        recordInfo.fileName = recordName
        recordInfo.createTime = recordStartTime
        recordInfo.updateTime = recordStartTime
        recordInfo.lastOpenTime = recordStartTime
        // 录音时长，单位为秒
        recordInfo.timeLen = (recordingService!!.elapsedMillis / 1000)
        recordInfo.filePath = wavFilePath
        recordInfo.pcmFilePath = pcmFilePath
        recordInfo.userInfoID = UserManager.getInstance().userId

        // Fixed value, not read from the service.
        recordInfo.sampleRate = 16000

        return recordInfo
    }

    /**
     * 控制快速点击
     */
    private val clickTimestamps = LongArray(2)
    fun isDoubleClick(): Boolean {
        // Shifts the previous click into slot 0 and stores the current time in slot 1. The click
        // counts as a repeat when the previous one was at most 500 ms ago. Example: clicks at 1000
        // and 1300 ms give 1000 >= 1300 − 500 = 800, so it returns true.
        System.arraycopy(
            clickTimestamps, 1,
            clickTimestamps, 0, clickTimestamps.size - 1
        )
        clickTimestamps[clickTimestamps.size - 1] = SystemClock.uptimeMillis()
        return clickTimestamps[0] >= SystemClock.uptimeMillis() - 500
    }

    /**
     * 录音已保存
     */
    fun saveSuccess() {
        showToast("录音已保存")
    }

    /**
     * 关闭页面
     */
    fun finishActivity() {
        finish()
    }

    /**
     * 弹出结束录音的确认对话框
     */
    fun showExitDialog() {
        val builder = TipDialog.Builder()
        builder.setContent("是否结束并保存录音文件")
        builder.setCancelText("取消")
        builder.setConfirmText("结束并保存")
        builder.setMiddleText("直接结束")
        builder.setShowMiddle(true)

        val dialog = builder
            .build()
        // Only the confirm button acts: it stops the recording, saves it and closes the screen.
        dialog.setOnButtonClickListener(object : TipDialog.OnButtonClickListener {
            override fun onMiddleClick() {
            }

            override fun onConfirmClick() {
                stopRecording()
            }

            override fun onCancel() {
            }
        })

        dialog.setOnDismissListener(object : TipDialog.OnDismissListener {
            override fun onDismiss() {
            }
        })
        dialog.showDialog(supportFragmentManager, "")
    }

    /**
     * 开始录音并显示正计时时间
     */
    fun startRecording() {
        // Set before anything else, so a later onStart does not run the permission check again and
        // start a second session.
        isRecording = true
        val timeString = DateUtils.formatDate(Date(), "MM月dd日 HH时mm分")
        val tvRecordStartTime = findViewById<TextView>(R.id.tvRecordStartTime)
        tvRecordStartTime!!.text = DateUtils.formatDate(Date(), "HH:mm")
        recordName = "录音$timeString"
        val etRecordName = findViewById<EditText>(R.id.etRecordName)
        etRecordName!!.setText(recordName)

        audioTagList = ArrayList<AudioFlag>()

        // The WAV and PCM files share one random base name, which pairs them and keeps file names
        // unique across sessions.
        fileName = UUID.randomUUID().toString()
        wavFilePath = Util.getWavDir() + File.separator + fileName + ".wav"
        pcmFilePath = Util.getPcmBackupDir() + File.separator + fileName + ".pcm"

        // 开始录音
        val isServiceRunning = RecordingService.isRunning
        // When the service is already running, nothing is bound here, so onServiceConnected does
        // not run for this call.
        if (!isServiceRunning) {
            // 启动服务
            val intent = Intent(this@RecordingActivity, RecordingService::class.java)
            // 要传参数先在这里传
            bindService(intent, serviceConnection, BIND_AUTO_CREATE)
            // 8.0以上需要特殊处理 不能直接使用startService来启动服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }
    }

    /**
     * 结束录音
     */
    fun stopRecording() {
        // Clearing the flag first makes the next tick stop rescheduling. Saving happens after stop
        // and release, and the screen closes last.
        isRecording = false
        recordingService?.stop()

        recordingService?.release()
        presenter.saveRecordFile()
        finishActivity()
    }

    override fun hasPermission(
        permList: List<String>?,
        noPermList: List<String>?,
        deniedPermList: List<String>?
    ) {
        // Both lists null means every permission was granted. The other branches need all of READ,
        // WRITE and RECORD_AUDIO listed to show type 0, only RECORD_AUDIO for type 2, and only
        // both storage permissions for type 1. Any other mix, such as just one of the two storage
        // permissions, matches no branch and shows nothing.
        if (noPermList == null && deniedPermList == null) {
            // 权限通过
            startRecording()
        } else if (noPermList!!.contains(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) && noPermList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && noPermList.contains(
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            // 弹出权限设置，提示用户去设置页开启权限
            showPermissionSettingDialog(0)
        } else if (!noPermList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
            && !noPermList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && noPermList.contains(
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            // 弹出权限设置，提示用户去设置页开启录音权限
            showPermissionSettingDialog(2)
        } else if (noPermList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
            && noPermList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !noPermList.contains(
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            // 弹出权限设置，提示用户去设置页开启存储权限
            showPermissionSettingDialog(1)
        }
    }

    override fun onTimeUpdate(elapsedTimeMillis: Long) {
        // Posted to the handler rather than run inline, so the timer update runs on the handler's
        // thread.
        handler.post(TimerUpdateRunnable(this, elapsedTimeMillis))
    }

    override fun noPermission() {
        // 权限拒绝，提示用户去设置页开启权限
        showPermissionSettingDialog(0)
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onClick(v: View) {
        // The check runs on every click, and it records the click time, so each of the four
        // buttons shares one 500 ms window.
        if (isDoubleClick()) {
            return
        }
        val imgEditFileName = findViewById<ImageView>(R.id.imgEditFileName)
        val imgPauseRecord = findViewById<ImageView>(R.id.imgPauseRecord)
        val imgTagRecord = findViewById<TextView>(R.id.imgTagRecord)
        val imgStopRecord = findViewById<ImageView>(R.id.imgStopRecord)
        if (v == imgEditFileName) {
            // 重命名录音文件
            if (isRenaming) {
                EventTracker.trackClick("idy_recording.rename.click")
                val etRecordName = findViewById<EditText>(R.id.etRecordName)
                etRecordName!!.openKeyBoard()
                etRecordName.setSelection(etRecordName.text.length)
                imgEditFileName.setImageResource(R.drawable.ic_add_listen)
            } else {
                imgEditFileName.setImageResource(R.drawable.btn_blue_not_45)
                val etRecordName = findViewById<EditText>(R.id.etRecordName)
                etRecordName!!.hideKeyBoard()
            }
            isRenaming = !isRenaming
        } else if (v == imgPauseRecord) {
            // pause() or resume() runs before isPaused flips, so while they run isPaused still
            // shows the old state.
            if (!isPaused) {
                UmAgentUtils.onEvent(this, "luyin_zanting")
                EventTracker.trackClick("idy_recording.pause.click")
                pause()
            } else {
                UmAgentUtils.onEvent(this, "luyin_bofang")
                EventTracker.trackClick("idy_recording.continue.click")
                resume()
            }
            isPaused = !isPaused
        } else if (v == imgTagRecord) {
            // 增加标签
            addAudioTag()
        } else if (v == imgStopRecord) {
            // 结束录音
            UmAgentUtils.onEvent(this, "luyin_tingzhi")
            EventTracker.trackClick("idy_uploadfile.stop.click")
            // Returns without stopping when the service is not bound. Outcomes: elapsed ≥ 1000 ms
            // saves through stopRecording, whether or not bytes were written. Under 1000 ms it
            // discards: a toast, then stop without release or save, then the screen closes. For
            // example, 800 ms with audio written is discarded, and 1500 ms with nothing written is
            // saved.
            val bindService = recordingService ?: return
            val isRecLengthTooShort = bindService!!.bytesWritten == 0L &&
                    bindService.elapsedMillis < 1000
            if (isRecLengthTooShort) {
                showToast("音频小于1秒，不保存")
                recordingService?.stop()
                finish()
                return
            }
            if (bindService.bytesWritten == 0L) {
                // 如果没有写入音频，则跟正常点击停止录音一样
                stopRecording()
                return
            }
            // The cut-off here compares the elapsed time with 1000 ms. Under one second, the code
            // falls through to the discard path below.
            if (bindService.elapsedMillis >= 1000) {
                stopRecording()
                return
            }
            showToast("音频小于1秒，不保存")
            recordingService?.stop()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.trackPage("idy_recording")
    }

    override fun onDestroy() {
        // The event is posted before teardown, whatever state the recording is in.
        EventBus.getDefault()
            .post(RecordEvent(1))
        super.onDestroy()
        handler.removeCallbacks(tick)
        // If the service still runs when the screen is destroyed, the recording is stopped and
        // saved through the same path as the stop button. Unbinding only happens when a binder was
        // received, since recordingService is set only in onServiceConnected.
        if (RecordingService.isRunning) {
            stopRecording()
        }
        if (recordingService != null) {
            unbindService(serviceConnection)
        }
    }

    override fun onSoftKeyboardClosed() {
        val etRecordName = findViewById<EditText>(R.id.etRecordName)
        etRecordName!!.clearFocus()
        val imgEditFileName = findViewById<ImageView>(R.id.imgEditFileName)
        // Puts back the icon that matches the closed keyboard.
        imgEditFileName!!.setImageResource(R.drawable.btn_blue_not_45)
    }

    override fun onSoftKeyboardOpened(keyboardSize: Int) {
        val imgEditFileName = findViewById<ImageView>(R.id.imgEditFileName)
        imgEditFileName!!.setImageResource(R.drawable.ic_add_listen)
        UmAgentUtils.onEvent(this, "luyin_chongmingming")
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start until recording begins, so coming back from the settings screen
        // checks permissions again.
        if (!isRecording) {
            checkPermissions()
        }
    }

    /**
     * 录音服务暂停
     */
    fun pause() {
        with(findViewById<TextView>(R.id.imgTagRecord)!!) {
            // Tagging is turned off while paused, so tags can only be taken while the time is
            // advancing.
            isEnabled = false
        }
        findViewById<TextView>(R.id.imgTagRecord)!!
            .setBackgroundResource(R.drawable.bg_home_page_import)
        recordingService?.pause()
        findViewById<AudioWaveView>(R.id.audioWaveView)!!.pause()
        findViewById<ImageView>(R.id.imgPauseRecord)!!
            .setImageResource(R.drawable.blue_feedback_selected)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun pauseRecord(pauseEvent: PauseRecordEvent) {
        // This handler is sticky and runs on the main thread, and the guard keeps repeated events
        // from toggling a paused session back to recording. It sets isPaused itself because it
        // bypasses onClick.
        if (!isPaused) {
            pause()
            isPaused = true
        }
    }

    /**
     * 录音服务继续
     */
    fun resume() {
        // Reverses pause(): tagging is turned back on and the service and the wave resume.
        findViewById<TextView>(R.id.imgTagRecord)!!
            .isEnabled = true
        findViewById<TextView>(R.id.imgTagRecord)!!
            .setBackgroundResource(R.drawable.bg_green_5)
        recordingService?.resume()
        findViewById<AudioWaveView>(R.id.audioWaveView)!!.start()
        findViewById<ImageView>(R.id.imgPauseRecord)!!
            .setImageResource(R.drawable.blue_feedback_bg)
    }

    override fun initWatchers() {
        super.initWatchers()
        SoftKeyboardStateWatcher(this)
            .addSoftKeyboardStateListener(this)
    }

    override fun bindListeners() {
        val audioWaveView = findViewById<AudioWaveView>(R.id.audioWaveView)
        // The record name is limited to 30 characters by the FileUtils call below.
        audioWaveView!!.setCurrentStyle(1)

        findViewById<ImageView>(R.id.imgEditFileName)!!
            .setOnClickListener(this)
        findViewById<ImageView>(R.id.imgPauseRecord)!!
            .setOnClickListener(this)
        findViewById<TextView>(R.id.imgTagRecord)!!
            .setOnClickListener(this)
        findViewById<ImageView>(R.id.imgStopRecord)!!
            .setOnClickListener(this)
        // The tag button gets both a click listener and a touch listener.
        findViewById<TextView>(R.id.imgTagRecord)!!
            .setOnTouchListener(TagTouchListener(this))

        FileUtils.setEditTextInhibitInputSpeChats(
            context,
            findViewById<EditText>(R.id.etRecordName),
            30
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_recording


    override fun createPresenter(): RecordingPresenter {
        return RecordingPresenter(this)
    }

    fun enlargeCentered(view: View, delta: Int) {
        val old = view.layoutParams
        // Copies the current params into RelativeLayout.LayoutParams, grows width and height by
        // delta, and centres the view. Example: 48×48 with delta 12 gives 60×60, still centred.
        val lp = if (old is ViewGroup.MarginLayoutParams) RelativeLayout.LayoutParams(old)
            else RelativeLayout.LayoutParams(old)
        lp.width += delta
        lp.height += delta
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        view.layoutParams = lp
    }
}
