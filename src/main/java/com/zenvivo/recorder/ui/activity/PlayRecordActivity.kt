/*
 * Shows one saved recording for playback, speech-to-text and renaming. Record data arrives through
 * EventBus events on the main thread: a RecordEvent fills the title and flag marks and calls init,
 * which posts a RecordTextEvent back to the same handler to draw the text state, then loads or
 * converts the audio, builds the waveform and prepares a MediaPlayer. Playback state lives in
 * isPlaying, isPause and playProgress, and a main-thread Handler pushes progress to the wave view,
 * seek bar and time labels while the user can drag either control. While text conversion runs, a
 * Timer polls the presenter until the record reports success or failure. Starting an upload clears
 * isContentEditable, which blocks renaming and text conversion until a MergeEvent or
 * RecordErrorEvent for the same record id arrives.
 */
package com.zenvivo.recorder.ui.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseEventBus
import com.zenvivo.recorder.base.mvp.BasePre
import com.zenvivo.recorder.base.mvp.BasePresenterActivity
import com.zenvivo.recorder.base.mvp.BaseView
import com.zenvivo.recorder.entity.AudioFlag
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.event.PlayToastEvent
import com.zenvivo.recorder.event.RecordEvent
import com.zenvivo.recorder.event.RecordTextEvent
import app.model.event.MergeEvent
import app.model.event.RecordErrorEvent
import com.zenvivo.recorder.ui.pre.PlayRecordPresenter
import com.zenvivo.recorder.ui.widget.CommonDialog
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.SoftKeyboardStateWatcher
import com.zenvivo.recorder.util.ThreadPoolUtils
import com.zenvivo.recorder.util.extension.hideKeyBoard
import com.zenvivo.recorder.util.extension.openKeyBoard
import com.zenvivo.recorder.util.extension.jump
import com.zenvivo.recorder.util.upload.UploadService
import com.zenvivo.recorder.view.widget.audiowave.FileWaveView
import com.zenvivo.recorder.view.widget.audiowave.Pcm2WavUtil
import com.zenvivo.recorder.view.widget.audiowave.SoundFile
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_play_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 播放录音界面
 */
class PlayRecordActivity : BasePresenterActivity<PlayRecordPresenter>(), BaseView<BasePre>, View.OnClickListener, SoftKeyboardStateWatcher.SoftKeyboardStateListener {
    /**
     * Read from the launch bundle and compared with recordLID in upload events and with
     * UploadService tasks.
     */
    private var recordId: Int = 0
    private var mRecord: TbRecordInfo? = null
    /**
     * Request codes passed to showDialog; they pick the action taken when the dialog's OK button
     * is pressed.
     */
    private val TYPE_DIALOG_SHOW_NEED_DOWN: Int = 1
    private val TYPE_DIALOG_SHOW_2_LOGIN: Int = 2
    private val TYPE_DIALOG_SHOW_NEED_LOAD: Int = 3
    //是否正在修改录音名字
    private var isChangeName: Boolean = false
    /**
     * Set to 1 when the title field is being edited and passed to presenter.update; tvComplete
     * sets it back to 0, and while it is 0 an opening keyboard swaps in the confirm icon.
     */
    private var mCurrentState: Int = 0
    /**
     * isPlaying and isPause are never both true: pause sets isPause, resumePlay and play set
     * isPlaying, and completion clears isPlaying, so playRecord picks pause, resume or a fresh
     * start.
     */
    private var isPlaying: Boolean = false
    private var isPause: Boolean = false
    /**
     * Flag marks for this record; only their time values are passed to the wave view and seek bar.
     */
    private var mAudioFlags: List<AudioFlag>? = null
    private var mediaPlayer: MediaPlayer? = null
    private var mSoundFile: SoundFile? = null
    private var isContentEditable = true// 文件是否可编辑
    private var mKeyBoardOpen: Boolean = false
    private var mSpannableStringBuilder: SpannableStringBuilder? = null
    private var mEdTime: Long = 0
    private var mBgTime: Long = 0
    private var playProgress: Int = 0// 播放进度
    /**
     * 是否可下载
     */
    private var isCanDownLoad: Boolean = false

    override fun initPresenter(): PlayRecordPresenter {
        return PlayRecordPresenter(this)
    }

    override fun initBefore() {
        super.initBefore()
        // Registers this activity for keyboard open and close callbacks, which hide or show the
        // play button and swap the rename icon.
        SoftKeyboardStateWatcher(this).addSoftKeyboardStateListener(this)
    }

    override fun initView() {
        super.initView()
        mSeekBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        imgToolbarBack.setOnClickListener(this)
        mBtnPlay.setOnClickListener(this)
        tvPlay.setOnClickListener(this)
        tvComplete.setOnClickListener(this)
        btnRecognize.setOnClickListener(this)
        llPlayRecord.setOnClickListener(this)
        imgFileName.setOnClickListener(this)
        rlDownload.setOnClickListener(this)
        imgCloseTip.setOnClickListener(this)
        imgRightIcon.setOnClickListener(this)
        mFileWaveView.setOnSlideListener(SlideListener())
        mSeekBar.setOnSeekBarChangeListener(SeekBarChange())
        // With FOCUS_BEFORE_DESCENDANTS and touch focus enabled, the scroll view can take focus
        // itself, so a touch on it pulls focus off the title field.
        mScrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        mScrollView.isFocusable = true
        mScrollView.isFocusableInTouchMode = true
        // Returning false leaves the touch unconsumed, so scrolling still works after focus has
        // moved.
        mScrollView.setOnTouchListener(View.OnTouchListener { v, event ->
            v.requestFocusFromTouch()
            false
        })
        // Gaining focus by any route enters edit state 1 and moves the cursor to the end; a null
        // text gives position 0.
        tvRecordTitle.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                mCurrentState = 1
                tvRecordTitle.openKeyBoard()
                tvRecordTitle.setSelection(tvRecordTitle.text?.length ?: 0)
            }
        }
    }

    override fun parseBundle(bundle: Bundle) {
        val text = resources.getString(R.string.get_record_info_ing)
        showToastDialog(text)
        // The loading dialog shown above is closed by cancelToastDialog at the end of initText.
        recordId = bundle.getInt("recordId")
        // 正在上传的文件不可编辑
        UploadService.getInstance()?.let {
            // A record that already has an upload task starts read-only, and its title field
            // cannot take focus.
            if (it.hasTask(recordId)) {
                isContentEditable = false
                tvRecordTitle.isFocusable = false
            }
        }
        mPresenter.getRecord(recordId)
    }

    /**
     * Because the subscription is sticky, a matching sticky event posted before registration is
     * still delivered; ThreadMode.MAIN keeps every branch on the UI thread, so views can be
     * touched directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun parseEventBus(event: Any) {
        if (event is RecordEvent) {
            mRecord = event.record
            tvRecordTitle.setText(mRecord?.fileName)
            tvRecordTitleSingle.text = mRecord?.fileName
            // A null record or null recordLID looks up flags for id 0.
            mAudioFlags = mPresenter.getFlag(mRecord?.recordLID ?: 0)
            // init posts a RecordTextEvent, which comes back into this same method.
            init()
        } else if (event is RecordTextEvent) {
            // A finished state (2) with no text asks the presenter for the text; this runs even
            // when the record already holds text.
            if (event.state == 2 && TextUtils.isEmpty(event.text)) {
                mPresenter.getRecordText(mRecord?.fileId ?: "")
            }
            // An empty event text falls back to the record's stored text and forces state 2, so
            // init's empty event still shows a saved result. For example, fileStatus 0 with stored
            // text "abc" ends up as initText("abc", 2).
            if (TextUtils.isEmpty(event.text)) {
                if (!TextUtils.isEmpty(mRecord?.text)) {
                    event.text = mRecord?.text ?: ""
                    event.state = 2
                }
            }
            initText(event.text, event.state)
        } else if (event is PlayToastEvent) {// 弹toast
            ToastDialog.showImgText(this, event.text, R.drawable.ic_record_success_dialog, 2000)
        } else if (event is MergeEvent) {// 上传完成
            // 完成后更新可编辑状态
            if (event.info.recordLID == recordId) {
                // Upload finished for this record, so renaming and text conversion are allowed
                // again.
                isContentEditable = true
                tvRecordTitle.isFocusable = true
            }
        } else if (event is RecordErrorEvent) {// 上传失败
            if (event.info.recordLID == recordId) {
                isContentEditable = true
                tvRecordTitle.isFocusable = true
            }
        }
    }

    fun initText(text: String?, state: Int) {
        // The text area starts hidden; only state 2 shows it again, and states not listed below
        // just leave it hidden.
        mScrollView.visibility = View.GONE
        when (state) {
            0 -> defultChangeButton()
            1 -> startChange()
            2 -> {
                mRecord?.run {
                    // The result text is written into the record and saved through the presenter
                    // before the views display it.
                    this.text = text
                    mPresenter.updateRecord(this)
                }
                llHint.visibility = View.GONE
                tvShowWait.visibility = View.GONE
                llRecordPage.visibility = View.VISIBLE
                llTip.visibility = View.VISIBLE
                mScrollView.visibility = View.VISIBLE
                lineAboveText.visibility = View.VISIBLE
                mEtReconResult.visibility = View.VISIBLE
                tv_idea_tip.visibility = View.VISIBLE
                mEtReconResult.setText(text)// 转文字结果
            }
            -1 -> changeTip(resources.getString(R.string.change_text_error), true)
            4 -> showTip(resources.getString(R.string.change_null_content))
            8 -> showTip(resources.getString(R.string.no_load))
            16 -> showTip(resources.getString(R.string.no_down_change_text))
        }
        // Runs for every state, closing the dialog opened in parseBundle or in the upload branch
        // of onClick.
        cancelToastDialog()
    }

    fun startChange() {
        // Marks the record as in progress locally so the first setChangeProgress call shows a
        // percentage instead of taking the finished or failed branch.
        mRecord?.fileStatus = 1
        setChangeProgress(mRecord)
        // A cancelled Timer cannot take new tasks, so after clearTimer a fresh Timer is made here.
        if (timeRequestProgress == null) timeRequestProgress = Timer()
        // 已调度或已取消的 TimerTask 不能再次调度，每次包装一个新的任务
        timeRequestProgress!!.scheduleAtFixedRate(object : TimerTask() {
            // The first poll runs one second after scheduling, then one runs every three seconds
            // on the Timer's own thread, not the main thread.
            override fun run() {
                timerRun.run()
            }
        }, 1000, 3000)
    }

    /**
     * Status 2 stops polling and fetches the text; status -1 stops polling and shows the error
     * hint with the convert button; any other status shows the progress tip.
     */
    fun setChangeProgress(record: TbRecordInfo?) {
        LogUtils.d("录音状态" + record?.fileStatus)
        if (record?.fileStatus == 2) {
            clearTimer()
            mPresenter.getRecordText(record.fileId ?: "")
            return
        } else if (record?.fileStatus == -1) {// 失败后
            clearTimer()
            changeTip(resources.getString(R.string.change_text_error), true)
            return
        }
        LogUtils.d("撰写进度" + record?.progress)
        // The progress value is put into the string resource with a percent sign, so a progress of
        // 40 shows as "40%".
        val text = resources.getString(R.string.recognize_hint_wait, "${record?.progress}%")
        showTip(text)
    }

    private var timeRequestProgress: Timer? = null
    /**
     * Runs only through the wrapper tasks built in startChange, each poll asking the presenter for
     * this record's progress by recordId.
     */
    val timerRun: TimerTask = object : TimerTask() {
        override fun run() {
            LogUtils.d("发送请求")
            mPresenter.requestRecordProcess(recordId)
        }
    }

    override fun readyDestroy() {
        super.readyDestroy()
        // Stops progress polling so no request is sent once the screen is closing.
        clearTimer()
    }

    fun clearTimer() {
        timeRequestProgress?.let {
            // cancel drops every task scheduled on this Timer; clearing the field lets the next
            // startChange build a new one.
            it.cancel()
            timeRequestProgress = null
        }
    }

    fun defultChangeButton() {
        llHint.visibility = View.VISIBLE
        btnRecognize.visibility = View.VISIBLE
    }

    fun showTip(text: String) {
        tvShowWait.visibility = View.VISIBLE
        llRecordPage.visibility = View.GONE
        // The text is parsed as HTML, so markup in the string resources is rendered, not shown
        // raw.
        tvShowWait.text = Html.fromHtml(text)
    }

    fun changeTip(text: String, isShowBtn: Boolean) {
        tvShowWait.visibility = View.GONE
        llRecordPage.visibility = View.VISIBLE
        llHint.visibility = View.VISIBLE
        if (isShowBtn) btnRecognize.visibility = View.VISIBLE else btnRecognize.visibility = View.GONE
        tvHint.visibility = View.VISIBLE
        tvHint.text = text
        // Only the specific hint string recognize_hint_have_content is drawn in red; every other
        // hint uses the main text color.
        if (text != getString(R.string.recognize_hint_have_content))
            tvHint.setTextColor(resources.getColor(R.color.text_main))
        else
            tvHint.setTextColor(resources.getColor(R.color.text_red))
    }

    /**
     * 初始化数据
     */
    fun init() {
        mAudioFlags?.let {
            // Only the time of each flag is kept; both views get the same list.
            val flagList = arrayListOf<Long>()
            for (flag in it) {
                flagList.add(flag.time)
            }
            mFileWaveView.setFlagList(flagList)
            mSeekBar.setFlagList(flagList)
        }
        // Posting here sends the record's file status, 0 if null, through parseEventBus so the
        // text area is drawn with the same rules as later events.
        EventBus.getDefault().post(RecordTextEvent(mRecord?.fileStatus ?: 0, ""))
        mScrollView.scrollTo(0, 0)
        // Audio loading comes last, after the title, flags and text state are set.
        loadFromFile()
    }

    /**
     * 从文件加载
     */
    private fun loadFromFile() {

        // With no path at all, the only way forward is a download, so the download row is shown
        // and loading stops.
        if (null == mRecord?.filePath) {
            isCanDownLoad = true
            rlDownload.visibility = View.VISIBLE
            return
        }
        rlDownload.visibility = View.GONE
        val mWavFile = File(mRecord?.filePath)

        // A missing WAV is checked once more after 100 ms; if it is still absent it is rebuilt
        // from the PCM file on a worker thread.
        if (!mWavFile.exists()) {
            //文件不存在时稍后再检查一次，仍不存在则由pcm转换
            handler.postDelayed({
                if (mWavFile.exists()) {
                    loadSoundFile()
                } else {
                    saveWavFileAsync()
                }
            }, 100)
        } else {
            loadSoundFile()
        }
    }

    /**
     * 加载录音文件
     */
    fun loadSoundFile() {
        try {
            // If SoundFile.create throws, the exception is printed and mSoundFile keeps its
            // earlier value, so on a first load nothing more happens.
            mSoundFile = SoundFile.create(mRecord?.filePath, null)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: SoundFile.InvalidInputException) {
            e.printStackTrace()
        }

        if (mSoundFile != null) {
            finishOpeningSoundFile()
        }
    }

    private fun finishOpeningSoundFile() {
        mFileWaveView.setSoundFile(mSoundFile)
        mFileWaveView.visibility = View.VISIBLE
        tvTime.text = formatTime(mSoundFile?.duration ?: 0)
        tvProgress.text = formatTime(0)
        // The seek bar range is the duration in milliseconds, the same unit as MediaPlayer
        // positions and formatTime, so progress values map one to one.
        mSeekBar.max = (mSoundFile?.duration ?: 0).toInt()
        initMediaPlayer()
    }

    private fun initMediaPlayer() {
        // The player and its completion listener are made once; later calls reset the same player,
        // which returns it to the idle state where setDataSource is allowed again.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            // On completion every piece of play state returns to the start: flags cleared, ticking
            // runnables removed, position 0 and screen-on released, so the next click goes through
            // play.
            mediaPlayer!!.setOnCompletionListener {
                isPlaying = false
                mBtnPlay.background = resources.getDrawable(R.drawable.ic_button_played)
                handler.removeCallbacks(updateProgressRunnable)
                handler.removeCallbacks(highLightRunnable)
                if (null != mSpannableStringBuilder) {
                    mSpannableStringBuilder?.clear()
                    mEdTime = 0
                    mBgTime = 0
                }
                mFileWaveView.stop()
                playProgress = 0
                tvPlay.text = "播放"
                setSeekBarProgress(0)
                rootView.keepScreenOn = false
            }
        } else {
            mediaPlayer!!.reset()
        }
        try {
            mediaPlayer?.run {
                setDataSource(mRecord?.filePath)
                prepare()
                // prepare is synchronous, so seeking right after it restores the last saved
                // position.
                seekTo(playProgress)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // A player that failed to prepare is released and dropped; play checks for null and
            // stops there.
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * @param time 毫秒
     * @return hh:mm:ss
     */
    private fun formatTime(time: Long): String {
        // Splits milliseconds into parts. For example, 3,725,000 ms gives 3725 s, so 5 s, 62 min
        // mod 60 = 2 and 1 hour, shown as "01:02:05".
        val sec = (time / 1000) % 60
        val min = (time / 1000) / 60 % 60
        val hour = (time / 1000) / 60 / 60
        return String.format("%02d:%02d:%02d", hour, min, sec)
    }

    private var isSeekBarOnTouch = false

    private fun setSeekBarProgress(playProgress: Int) {
        // While the user is dragging the seek bar, programmatic updates are skipped so the thumb
        // does not jump back under the finger.
        if (!isSeekBarOnTouch)
            mSeekBar.progress = playProgress
    }

    private fun saveWavFileAsync() {
        val pcmFilePath = mRecord?.pcmFilePath
        val wavFilePath = mRecord?.filePath
        // An empty WAV target path cannot be converted to, so the download row is offered instead.
        if (TextUtils.isEmpty(wavFilePath)){
            isCanDownLoad = true
            rlDownload.visibility = View.VISIBLE
            return
        }
        rlDownload.visibility = View.GONE
        // Conversion runs off the main thread; SaveFileRunnable posts the loading back to the UI
        // thread.
        ThreadPoolUtils.runTask(SaveFileRunnable(pcmFilePath, wavFilePath))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_play_record
    }

    private fun playRecord() {
        if (isPlaying) {
            pause()
        } else if (isPause) {
            //继续播放
            resumePlay()
        } else {
            play()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            imgToolbarBack -> {
                // While renaming, the back button acts as cancel: the stored file name is restored
                // and the view leaves rename mode without saving.
                if (isChangeName) {
                    tvRecordTitle.setText(mRecord?.fileName ?: "")
                    tvRecordTitleSingle.text = mRecord?.fileName ?: ""
                    tvRecordTitle.visibility = View.GONE
                    tvRecordTitleSingle.visibility = View.VISIBLE
                    rl_bg_gray.visibility = View.GONE
                    imgRightIcon.visibility = View.GONE
                    imgFileName.visibility = View.VISIBLE
                    imgToolbarBack.text = ""
                    imgToolbarBack.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_toolbar_back), null, null, null)
                    imgToolbarBack.compoundDrawablePadding = 4
                    tvRecordTitle.hideKeyBoard()
                    isChangeName = false
                } else {
                    finish()
                }
            }
            mBtnPlay -> {
                playRecord()
            }
            tvPlay -> {
                playRecord()
            }
            // Enters rename mode: the editable field replaces the single-line title, the confirm
            // icon appears and the back button turns into a cancel text.
            imgFileName -> run {
                if (!isContentEditable) {
                    ToastDialog.showImgText(this, "该文件正在上传，无法修改", R.drawable.ic_record_error_dialog, 2000)
                    return@run
                }
                tvRecordTitle.isEnabled = true
                tvRecordTitle.visibility = View.VISIBLE
                tvRecordTitleSingle.visibility = View.GONE
                mCurrentState = 1
                rl_bg_gray.visibility = View.VISIBLE
                imgFileName.visibility = View.GONE
                imgRightIcon.visibility = View.VISIBLE
                imgRightIcon.setImageResource(R.drawable.ic_right_name)
                tvRecordTitle.openKeyBoard()
                tvRecordTitle.setSelection(tvRecordTitle.text.length)
                imgToolbarBack.text = "取消"
                imgToolbarBack.setCompoundDrawables(null, null, null, null)
                isChangeName = true
            }
            imgRightIcon -> run {
                // An empty name is refused with a toast and rename mode stays open.
                if (TextUtils.isEmpty(tvRecordTitle.text.toString())) {
                    ToastDialog.showImgText(context, resources.getString(R.string.file_name_no_null), R.drawable.ic_record_error_dialog, 2000)
                    return@run
                }
                rl_bg_gray.visibility = View.GONE
                imgRightIcon.visibility = View.GONE
                imgFileName.visibility = View.VISIBLE
                imgToolbarBack.text = ""
                imgToolbarBack.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_toolbar_back), null, null, null)
                imgToolbarBack.compoundDrawablePadding = 4
                // The new name is saved through the presenter together with the current edit state
                // before the views switch back.
                mPresenter.update(mRecord, tvRecordTitle.text.toString(), mCurrentState)
                tvRecordTitle.hideKeyBoard()
                isChangeName = false
                // The field stops taking touch focus so a later tap does not reopen the keyboard.
                tvRecordTitle.isFocusableInTouchMode = false
                tvRecordTitleSingle.text = tvRecordTitle.text
                tvRecordTitle.visibility = View.GONE
                tvRecordTitleSingle.visibility = View.VISIBLE
            }
            tvComplete -> run {
                // Saves only when the title is in edit state 1; the state returns to 0 unless the
                // name is empty.
                if (mCurrentState == 1) {
                    if (TextUtils.isEmpty(tvRecordTitle.text.toString())) {
                        ToastDialog.showImgText(context, resources.getString(R.string.file_name_no_null), R.drawable.ic_record_error_dialog, 2000)
                        return@run
                    }
                    mPresenter.update(mRecord, tvRecordTitle.text.toString(), mCurrentState)
                    tvRecordTitle.hideKeyBoard()
                    tvRecordTitleSingle.text = tvRecordTitle.text
                }
                mCurrentState = 0
            }
            tvRecordTitle -> run {
                if (!isContentEditable) {
                    ToastDialog.showImgText(this, "该文件正在上传，无法修改", R.drawable.ic_record_error_dialog, 2000)
                    return@run
                }
                mCurrentState = 1
                tvRecordTitle.openKeyBoard()
                tvRecordTitle.setSelection(tvRecordTitle.text.length)
                imgFileName.setImageResource(R.drawable.ic_right_name)
            }
            rlDownload -> run {
                // A download starts only after loading found no usable path; mRecord must not be
                // null by then.
                if (isCanDownLoad)
                    mPresenter.downFile(mRecord!!)
            }
            imgCloseTip -> run {
                llTip.visibility = View.GONE
            }
            btnRecognize -> run {
                if (!isContentEditable) {
                    ToastDialog.showImgText(this, "该文件正在上传，无法修改", R.drawable.ic_record_error_dialog, 2000)
                    return@run
                }
                // Nothing happens until a record has arrived through RecordEvent.
                if (null == mRecord) {
                    return@run
                }
                mRecord?.let {
                    // Checks run in order: login first, then whether the WAV is on the network,
                    // then whether the record is uploaded with a file id, and only then the local
                    // file and stored text.
                    if (!AppStateProvider.getInstance().isLogin()) {
                        val content = resources.getString(R.string.login_can_change_text)
                        showDialog(content, "取消", "前往登录", TYPE_DIALOG_SHOW_2_LOGIN)
                    } else if (it.isWavLoad2Net) {
                        if (it.isLoad2Net && !TextUtils.isEmpty(it.fileId)) {
                            // Conversion needs the local audio, so a missing path only shows a
                            // toast asking for a download.
                            if (null == it.filePath) {
                                val text = resources.getString(R.string.should_down_record)
                                ToastDialog.showText(this, text, 2000)
                            } else if (TextUtils.isEmpty(it.text)) {
                                // Shows progress at once, asks the presenter to start conversion
                                // for this file id, then starts polling.
                                setChangeProgress(mRecord)
                                mPresenter.startText(it.fileId)
                                startChange()
                            } else {
                                initText(it.text, 2)
                            }
                        } else {
                            // The loading dialog opened here stays up until initText runs.
                            val text = resources.getString(R.string.load_record_ing)
                            showToastDialog(text)
                            mPresenter.loadRecord2Net(it)
                        }
                    } else {
                        val content = resources.getString(R.string.change_need_load_file)
                        showDialog(content, "取消", "上传", TYPE_DIALOG_SHOW_NEED_LOAD)
                    }
                }
            }
        }
    }

    fun showDialog(title: String, cancel: String, okText: String, state: Int) {
        // Only the OK button acts on the request code; either button dismisses the dialog.
        CommonDialog.showTwoBtn(this)
                .setTitleText(title)
                .setCancelText(cancel)
                .setOkText(okText)
                .setTwoBtnListener(CommonDialog.OnClickListener { dialog, i ->
                    if (i == R.id.tv_ok) {
                        when (state) {
                            TYPE_DIALOG_SHOW_NEED_LOAD -> {
                                mPresenter.uploadFile(mRecord!!)
                                // The record becomes read-only until an upload event for the same
                                // record id turns editing back on.
                                isContentEditable = false
                            }
                            TYPE_DIALOG_SHOW_2_LOGIN -> {
                                jump(LoginActivity::class.java)
                            }
                            TYPE_DIALOG_SHOW_NEED_DOWN -> run {
                                val text = resources.getString(R.string.down_record_ing)
                                showToastDialog(text)
                                mPresenter.downFile(mRecord!!)
                            }
                        }
                    }
                    dialog.dismiss()
                })
    }

    fun showChangeing() {
        tvShowWait.visibility = View.VISIBLE
        llRecordPage.visibility = View.GONE
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        llKeyboardTop.visibility = View.GONE
        llKeyboardTop.requestLayout()
        mBtnPlay.visibility = View.GONE
        // The confirm icon appears only outside edit state 1, when it has not been set already.
        if (mCurrentState == 0)
            imgFileName.setImageResource(R.drawable.ic_right_name)
    }

    override fun onSoftKeyboardClosed() {
        // Clearing focus means the title's focus listener fires again on the next tap, re-entering
        // edit state.
        tvRecordTitle.clearFocus()
        llKeyboardTop.visibility = View.GONE
        llKeyboardTop.clearFocus()
        mBtnPlay.visibility = View.VISIBLE
        imgFileName.setImageResource(R.drawable.ic_edit_name)
    }

    private val handler = Handler()

    private fun pause() {
        isPlaying = false
        isPause = true
        mediaPlayer?.pause()
        // The position is saved so resumePlay, or a drag made while paused, continues from the
        // right place.
        playProgress = mediaPlayer?.currentPosition!!
        mFileWaveView.stop()
        mBtnPlay.background = resources.getDrawable(R.drawable.ic_button_played)
        tvPlay.text = "播放"
        rootView.keepScreenOn = false
        // Both ticking runnables are removed so nothing updates the views while paused.
        handler.removeCallbacks(updateProgressRunnable)
        handler.removeCallbacks(highLightRunnable)
        mEdTime = 0
        mBgTime = 0
    }

    /**
     * 继续播放
     */
    private fun resumePlay() {
        isPause = false
        isPlaying = true
        // Seeks to playProgress rather than the player's own position, because a drag while paused
        // may have changed it.
        mediaPlayer?.seekTo(playProgress)
        mediaPlayer?.start()
        mFileWaveView.start()
        setSeekBarProgress(playProgress)
        mBtnPlay.background = resources.getDrawable(R.drawable.ic_button_pause)
        tvPlay.text = "暂停"
        rootView.keepScreenOn = true
        handler.post(updateProgressRunnable)
        handler.post(highLightRunnable)
    }

    /**
     * 播放
     */
    private fun play() {
        // With no local file the user is offered a download instead of playback.
        if (!isFileExists()) {
            val text = resources.getString(R.string.no_file_need_down)
            showDialog(text, "取消", "下载音频", TYPE_DIALOG_SHOW_NEED_DOWN)
            return
        }
        // Every fresh start resets and prepares the player again, seeking to playProgress, which
        // is 0 after completion.
        initMediaPlayer()
        if (mediaPlayer == null) {
            return
        }
        mediaPlayer?.start()
        mFileWaveView.start()
        // Set directly, skipping the touch check in setSeekBarProgress.
        mSeekBar.progress = playProgress

        isPlaying = true
        isPause = false
        mBtnPlay.background = resources.getDrawable(R.drawable.ic_button_pause)
        tvPlay.text = "暂停"
        handler.post(updateProgressRunnable)
        handler.post(highLightRunnable)
        // Playback starts with the text area scrolled to the top.
        mScrollView.scrollTo(0, 0)
        rootView.keepScreenOn = true
    }

    private fun isFileExists(): Boolean {
        val filePath = mRecord?.filePath ?: return false
        val file = File(filePath)
        return file.exists()
    }

    private val updateProgressRunnable: Runnable = object : Runnable {
        override fun run() {
            // The runnable stops posting itself once playback stops, so removeCallbacks is not
            // needed to end the loop.
            if (!isPlaying) {
                return
            }
            val currentMilliSecond = mediaPlayer?.currentPosition
            // At position 0 no view is updated, but the loop keeps polling every 20 ms until the
            // player moves.
            if (currentMilliSecond != 0) {

                mFileWaveView.updateProgress(currentMilliSecond ?: 0)
                setSeekBarProgress(currentMilliSecond ?: 0)
                tvTime.text = formatTime(mSoundFile?.duration ?: 0)
                tvProgress.text = formatTime((currentMilliSecond ?: 0).toLong())
                handler.postDelayed(this, 20)
            } else {
                handler.postDelayed(this, 20)
            }
        }
    }

    /**
     * Reposts itself every 50 ms when mKeyBoardOpen is true and 100 ms otherwise, ending once
     * isPlaying turns false.
     */
    private val highLightRunnable = object : Runnable {
        override fun run() {
            if (!isPlaying) {
                return
            }
            if (mKeyBoardOpen) {
                handler.postDelayed(this, 50)
            } else {
                handler.postDelayed(this, 100)
            }
        }
    }

    inner class SlideListener : FileWaveView.OnSlideListener{
        override fun onDown() {
            if (isPlaying) {
                // Stops the progress ticks while the wave is being dragged, so the player position
                // does not overwrite the drag.
                handler.removeCallbacks(updateProgressRunnable)
            }
        }

        override fun onResult(millis: Long) {
            // The player only seeks when the drag ends; onMove updates the seek bar and label
            // alone.
            playProgress = millis.toInt()
            mediaPlayer?.seekTo(playProgress)
            if (isPlaying) {
                handler.post(updateProgressRunnable)
            }
        }

        override fun onMove(millis: Long) {
            playProgress = millis.toInt()
            setSeekBarProgress(playProgress)
            tvProgress.text = formatTime(playProgress.toLong())
        }
    }

    inner class SeekBarChange: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Acts only during a user drag, so the programmatic progress set by setSeekBarProgress
            // does not loop back into the wave view.
            if (isSeekBarOnTouch) {
                playProgress = seekBar?.progress ?: 0
                mFileWaveView.updateProgress(playProgress)
                tvProgress.text = formatTime(playProgress.toLong())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Setting this flag first makes setSeekBarProgress ignore updates for the rest of the
            // drag.
            isSeekBarOnTouch = true
            if (isPlaying) {
                handler.removeCallbacks(updateProgressRunnable)
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            isSeekBarOnTouch = false
            // The final thumb position becomes the play position; ticks restart only if playback
            // was running.
            playProgress = seekBar?.progress ?: 0
            mediaPlayer?.seekTo(playProgress)
            if (isPlaying) {
                handler.post(updateProgressRunnable)
            }
        }
    }

    inner class SaveFileRunnable(private val pcmFilePath: String?, private val wavFilePath: String?) : Runnable {
        override fun run() {
            try {
                // If the conversion throws, the exception is printed and no audio is loaded.
                Pcm2WavUtil.convertAudioFiles(pcmFilePath, wavFilePath)
                // loadSoundFile touches views, so it runs on the UI thread.
                runOnUiThread {
                    loadSoundFile()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onDestroy() {
        isPlaying = false
        // isPlaying is cleared and both runnables removed before the player is released, so no
        // queued tick reads a released player.
        handler.removeCallbacks(updateProgressRunnable)
        handler.removeCallbacks(highLightRunnable)
        mediaPlayer?.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onUserLeaveHint() {//home键
        super.onUserLeaveHint()
    }
}
