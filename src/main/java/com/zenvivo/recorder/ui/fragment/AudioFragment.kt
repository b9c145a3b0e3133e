/*
 * Lists the user's recordings and lets the user import, select, move, share, rename and delete
 * them. onRefresh and onLoadMore ask IndexPresenter for page mIndex, and the page comes back as an
 * IndexRecordListEvent in getEventBus: page 1 replaces mDataSource, and later pages are appended
 * to it. mDataSource and mSelectedPos are handed to IndexAdapter, and allViewNoClick keeps
 * navigation off while a selection is open. Audio shared or opened from another app goes through
 * initAction, parseUri and createRecord, and then the list reloads. changeUploadStateUI and
 * requestVersionInfo drive the upload banner and the update dialog.
 */
package com.zenvivo.recorder.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseEventBus
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.base.RuntimeDataManager
import com.zenvivo.recorder.base.mvp.BasePre
import com.zenvivo.recorder.base.mvp.BasePresenterFragment
import com.zenvivo.recorder.base.mvp.BaseView
import com.zenvivo.recorder.db.dao.TbRecordInfoDao
import com.zenvivo.recorder.entity.ResponseEntity
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.entity.VersionInfoResult
import com.zenvivo.recorder.event.BackActionEvent
import com.zenvivo.recorder.event.DeleteCurrentRecordEvent
import com.zenvivo.recorder.event.IndexListEvent
import com.zenvivo.recorder.event.IndexRecordEvent
import com.zenvivo.recorder.event.IndexRecordListEvent
import com.zenvivo.recorder.event.LoginEvent
import com.zenvivo.recorder.event.MoveRecordEvent
import com.zenvivo.recorder.event.TabLayoutEvent
import com.zenvivo.recorder.event.ToastEvent
import app.model.event.MergeEvent
import app.model.event.RecordErrorEvent
import com.zenvivo.recorder.sp.HexinSp
import com.zenvivo.recorder.ui.activity.ImportRecordActivity
import com.zenvivo.recorder.ui.activity.PlayActivity
import com.zenvivo.recorder.ui.activity.PlayRecordActivity
import com.zenvivo.recorder.ui.activity.RecordingActivity
import com.zenvivo.recorder.ui.activity.SearchActivity
import com.zenvivo.recorder.ui.activity.UploadMissionActivity
import com.zenvivo.recorder.ui.adapter.IndexAdapter
import com.zenvivo.recorder.ui.pre.IndexPresenter
import com.zenvivo.recorder.ui.widget.CommonDialog
import com.zenvivo.recorder.ui.widget.MoreOptionPop
import com.zenvivo.recorder.ui.widget.MoveRecordPop
import com.zenvivo.recorder.ui.widget.RenameRecordPop
import com.zenvivo.recorder.ui.widget.SearchView
import com.zenvivo.recorder.ui.widget.SharePop
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.ui.widget.TopRemindView
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.zenvivo.recorder.update.DownLoadService
import com.zenvivo.recorder.update.VersionInfoUtil
import com.zenvivo.recorder.util.FileUtils
import com.zenvivo.recorder.util.HxUtils
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.UpdateAppUtil
import com.zenvivo.recorder.util.extension.filterRecords
import com.zenvivo.recorder.util.extension.getFilesIds
import com.zenvivo.recorder.util.extension.jump
import com.zenvivo.recorder.util.extension.jumpToLogin
import com.zenvivo.recorder.util.upload.UploadService
import com.zenvivo.recorder.view.fragment.CommonDialogFragment
import com.zenvivo.recorder.view.widget.audiowave.SoundFile
import com.zenvivo.recorder.view.widget.audiowave.Utils
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Takes its coroutine scope from MainScope, so a plain launch runs on the main thread and is
 * cancelled by cancelChildren in onDestroyView.
 */
class AudioFragment : BasePresenterFragment<IndexPresenter>(), BaseView<BasePre>, View.OnClickListener, BaseRecycler.Adapter.OnRecycleItemClickListener<TbRecordInfo>,
    OnItemMenuClickListener, RefreshListView.OnLoadListener,
    IndexAdapter.ISelectListener, IndexAdapter.ITextClickListener,
    TopRemindView.RemindClickListener, SharePop.ISharedListener,
    CoroutineScope by MainScope(), MoreOptionPop.OnMenuItemClick {

    /**
     * Set true when a selection starts, by select-all or by selecting an item, and cleared only by
     * resetEditState. While it is true, onClick skips the navigation buttons and jump2PlayActivity
     * returns at once.
     */
    private var allViewNoClick = false
    private var mAdapter: IndexAdapter? = null
    private lateinit var mMovePop: MoveRecordPop
    private lateinit var mSharePop: SharePop
    /**
     * onLoadMore stops paging when this equals the number of loaded records; while it stays 0,
     * that only happens for an empty list.
     */
    var mTotal = 0
    /**
     * The same list instance is handed to IndexAdapter in initData and is filled and cleared in
     * place, so the adapter and this class see the same records.
     */
    private var mDataSource = mutableListOf<TbRecordInfo>()
    /**
     * Page number starting at 1; the page-result handler clears the list before appending only
     * when this is 1.
     */
    var mIndex = 1
    /**
     * Holds positions in mDataSource, not record ids, in the order they were selected; the share
     * branch relies on that order when it cuts to the first 100.
     */
    private var mSelectedPos = mutableListOf<Int>()
    /**
     * Besides -1 and record indexes, it can also hold -1000, set by one of the BackActionEvent
     * codes; each value is copied to adapter.playing.
     */
    var mPlayingIndex = -1

    override fun initPresenter(): IndexPresenter {
        return IndexPresenter(this)
    }

    override fun getPageName(): String {
        return "AudioFragment"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_audio
    }

    /**
     * getUserInfo can post a LoginEvent, which loads the record list, before the views are set up.
     */
    override fun initBefore() {
        super.initBefore()
        getUserInfo()
    }

    /**
     * Import from the host activity's intent starts here, so it runs again each time the view is
     * recreated, matching the cancel in onDestroyView.
     */
    override fun initView() {
        super.initView()
        initAction(activity?.intent)
        requireView().findViewById<ImageView>(R.id.img_left)!!.setOnClickListener(this)
        requireView().findViewById<SearchView>(R.id.sv_index)!!.setOnClickListener(this)
        requireView().findViewById<TopRemindView>(R.id.llTip)!!.setClickViewListener(this)
        requireView().findViewById<ImageView>(R.id.img_right)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_start_record)!!.setOnClickListener(this)
        mMovePop = MoveRecordPop(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rootView)!!)
        mSharePop = SharePop(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rootView)!!)
        mSharePop.shareListener = this
        requireView().findViewById<RefreshListView>(R.id.rv_index_list)!!.setOnLoadListener(this)
        requireView().findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_all_select)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_share)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_move)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_more)!!.setOnClickListener(this)
        // The version check and the update request both run on every view creation.
        requestVersionInfo()
        UpdateAppUtil.getInstance()
            .requestNewInfo(activity)
    }

    override fun onDestroyView() {
        // An import still running stops with its view; initView starts it again with the next one.
        coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    /**
     * Only audio MIME types are handled: ACTION_SEND reads the stream extra and ACTION_VIEW reads
     * the data Uri. A null intent, another type or another action does nothing.
     */
    fun initAction(intentAction: Intent?) {
        if (intentAction != null) {
            val action = intentAction.action
            val type = intentAction.type
            if (type != null && type.startsWith("audio")) {
                if (Intent.ACTION_SEND == action) {
                    // Launched in this fragment's MainScope, so the toasts in parseUri show on the
                    // main thread and the import stops when the view is destroyed.
                    launch { parseUri(intentAction.getParcelableExtra(Intent.EXTRA_STREAM)!!) }
                } else if (Intent.ACTION_VIEW == action) {
                    launch { parseUri(intentAction.data!!) }
                }
            }
        }
    }

    // Runs on the main thread; the copy and the decodes run on the IO dispatcher.
    private suspend fun parseUri(uri: Uri) {
        val oldPath = FileUtils.parseUri(activity, uri)
        LogUtils.x("daoru", "oldPath = $oldPath")
        // Each failed check shows an error toast for 2000 ms and ends the import, so no record is
        // created.
        if (TextUtils.isEmpty(oldPath)) {
            ToastDialog.showImgText(requireContext(), "无法获取文件路径", R.drawable.ic_record_error_dialog, 2000)
            return
        }
        val oldFile = File(oldPath)
        val fileName = oldFile.name
        LogUtils.x("daoru", "fileName = $fileName")
        if (TextUtils.isEmpty(fileName)) {
            ToastDialog.showImgText(requireContext(), "文件命名不正确", R.drawable.ic_record_error_dialog, 2000)
            return
        }
        // A name containing none of the three extensions ends the import here.
        if (!fileName.contains(".wav") && !fileName.contains(".m4a") && !fileName.contains(".mp3")) {
            ToastDialog.showImgText(requireContext(), "仅支持wav,m4a,mp3格式的音频", R.drawable.ic_record_error_dialog, 2000)
            return
        }

        //大小为500M
        if (oldFile.length() >= 1024 * 1024 * 500) {
            ToastDialog.showImgText(requireContext(), "仅支持小于500M的音频", R.drawable.ic_record_error_dialog, 2000)
            return
        }
        // A free name is picked before copying, so an earlier import with the same name is not
        // overwritten.
        val newFilePath = uniqueImportPath(fileName)
        val newFile = File(newFilePath)
        // File creation and copy run on the IO dispatcher; the copy receives both the source Uri
        // and the resolved file.
        withContext(Dispatchers.IO) {
            if (!newFile.exists()) {
                newFile.createNewFile()
            }
            FileUtils.copyFile(context, uri, oldFile, newFile)
        }
        // %3A and %2F are the percent-encodings of ':' and '/', so any encoded colons or slashes
        // in the path are turned back into literal characters.
        val path: String = newFilePath.replace("%3A", ":").replace("%2F", "/")
        // getTimeLen returns 0 when decoding fails, so a result of 0 or less means the audio could
        // not be read.
        val fileLength = withContext(Dispatchers.IO) { getTimeLen(path) }
        LogUtils.x("daoru", "share file path is = $path and file length is = $fileLength")
        if (fileLength <= 0) {
            ToastDialog.showImgText(requireContext(), "无法解析该音频", R.drawable.ic_record_error_dialog, 2000)
            return
        }
        //3小时 毫秒
        if (fileLength >= 1000 * 60 * 60 * 3) {
            ToastDialog.showImgText(requireContext(), "仅支持小于3小时的音频", R.drawable.ic_record_error_dialog, 2000)
            return
        }
        // createRecord decodes the copied file a second time to get the stored length.
        createRecord(path, fileName)
    }

    /**
     * Decodes the file with SoundFile and returns its duration, which callers treat as
     * milliseconds; IOException and InvalidInputException are logged and give 0.
     */
    private fun getTimeLen(newFilePath: String): Long {
        try {
            val file = SoundFile.create(newFilePath, null)
            return file!!.duration
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: SoundFile.InvalidInputException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Keeps the extension and appends (n) before it until no file with that path exists in the wav
     * directory. For example, if memo.m4a and memo(1).m4a both exist, the result is memo(2).m4a;
     * for a.b.mp3 the base is a.b.
     */
    private fun uniqueImportPath(fileName: String): String {
        val base = fileName.substringBeforeLast(".")
        val ext = fileName.substring(base.length)
        var path = Utils.getWavPath() + File.separator + fileName
        var n = 1
        while (File(path).exists()) {
            path = Utils.getWavPath() + File.separator + "$base($n)$ext"
            n++
        }
        return path
    }

    /**
     * Compares dotted versions part by part, treating missing or non-numeric parts as 0, and
     * returns true only at the first part where version is larger. For example, 2.1.1 against
     * 2.1.0 is true, 2.1 against 2.1.0 is false, and equal versions give false.
     */
    private fun isNewerVersion(version: String, current: String): Boolean {
        val a = version.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }


    /**
     * Stores the imported file as a record for the current user, named without its extension.
     * timeLen is whole seconds: for example, 95,400 ms becomes 95. The record is queued for upload
     * only when the user is logged in, the auto-upload preference (default true) is on and Wi-Fi
     * is connected. onRefresh then reloads page 1 so the new record shows.
     */
    private suspend fun createRecord(newFilePath: String, fileName: String) {
        val info = TbRecordInfo()
        info.fileName = fileName.substring(0, fileName.lastIndexOf("."))
        info.createTime = System.currentTimeMillis()
        info.updateTime = System.currentTimeMillis()
        info.lastOpenTime = System.currentTimeMillis()
        info.timeLen = (withContext(Dispatchers.IO) { getTimeLen(newFilePath) } / 1000)
        info.filePath = newFilePath
        info.userInfoID = AppStateProvider.getInstance().user.userId
        TbRecordInfoDao(requireContext()).create(info)
        LogUtils.x("daoru", "create ${info.fileName} upload")
        if (AppStateProvider.getInstance().isLogin && HexinSp.getData("AUTO_UPLOAD_WITH_WIFI", true) && Utils.isWifiConnect(activity)) {
            UploadService.getInstance()?.addTask(info)
        }
        onRefresh()
    }

    /**
     * When stored user info exists, a LoginEvent carrying it is posted; the LoginEvent branch of
     * getEventBus reacts to such events by loading records.
     */
    private fun getUserInfo() {
        val userInfo = HexinSp.getData("USER_INFO", "")
        if (userInfo.isNotEmpty()) {
            EventBus.getDefault().post(LoginEvent(userInfo))
        }
    }

    /**
     * The adapter gets the shared record and selection lists. The swipe menu creator must be set
     * before setAdapter so the rows get their menus.
     */
    override fun initData() {
        mAdapter = IndexAdapter(requireContext(), mDataSource, mSelectedPos)
        requireView().findViewById<RefreshListView>(R.id.rv_index_list)!!.apply {
            setSwipeMenuCreator(mSwipeMenuCreator)
            setOnItemMenuClickListener(this@AudioFragment)
            setAdapter(mAdapter)
        }
        mAdapter?.setOnItemCLickListener(this)
        mAdapter?.selectListener = this
        mAdapter?.txtListener = this
        requireView().findViewById<RefreshListView>(R.id.rv_index_list)!!.setOnLoadListener(this)
    }

    /**
     * Runs only when isPrepare is set and the tab becomes visible: the list scrolls to the top,
     * reloads from page 1 and the banner is re-evaluated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isPrepare && isVisibleToUser) {
            requireView().findViewById<RefreshListView>(R.id.rv_index_list)!!.scrollToFirst()
            onRefresh()
            changeUploadStateUI(false)
        }
    }

    /**
     * Does the same as a visible tab switch, on every start, so returning from another screen
     * reloads the list.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<RefreshListView>(R.id.rv_index_list)!!.scrollToFirst()
        onRefresh()
        changeUploadStateUI(false)
    }

    /**
     * Sticky subscription on the main thread, so the latest sticky event of a type is delivered
     * even if it was posted before registration. A single handler takes Any and branches on the
     * event type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getEventBus(eventBus: Any) {
        when (eventBus) {
            is IndexListEvent -> {
                onRefresh()
                resetEditState()
                cancelToastDialog()
            }

            is IndexRecordListEvent -> {
                cancelToastDialog()
                requireView().findViewById<RefreshListView>(R.id.rv_index_list)!!.complete()
                if (mIndex == 1) {
                    mDataSource.clear()
                    mAdapter?.refresh(mDataSource)
                }

                // Returns before addAll, so an empty first page leaves the cleared adapter in
                // place.
                if (eventBus.records.isEmpty() && mDataSource.size == 0) {
                    requireView().findViewById<RefreshListView>(R.id.rv_index_list)!!.setFootViewGone(false)
                    return
                }
                mDataSource.addAll(eventBus.records)
                if (RuntimeDataManager.getInstance().playingRecord != null) {
                    val tbRecordInfo = RuntimeDataManager.getInstance().playingRecord
                    mDataSource.forEach {
                        if (it.recordLID == tbRecordInfo.recordLID) {
                            mAdapter?.playing = mDataSource.indexOf(it)
                        }
                    }
                }
                mAdapter?.refresh(mDataSource)
            }

            is ToastEvent -> {
                ToastDialog.showImgText(requireContext(), eventBus.text, R.drawable.ic_record_success_dialog, 2000)
            }

            is LoginEvent -> {
                mPresenter.setOwnRecord()
                if (HexinSp.getData("AUTO_UPLOAD_WITH_WIFI", true) && Utils.isWifiConnect(activity)) {
                    mPresenter.uploadFiles()
                    changeUploadStateUI(false)
                }
                mPresenter.getRecordListFromYun(mIndex)
            }

            is IndexRecordEvent -> {
                val intentToPlay = Intent(context, PlayRecordActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("recordId", eventBus.record.recordLID)
                intentToPlay.putExtra("parameter", bundle)
                startActivity(intentToPlay)
            }

            is MergeEvent -> {
                eventBus.result?.let { mPresenter.uploadRecord(eventBus.info, it) }
                changeUploadStateUI(true)
            }

            is RecordErrorEvent -> {
                TbRecordInfoDao(requireContext()).updateRecord(eventBus.info)
                ToastDialog.showImgText(requireContext(), eventBus.errorMessage, R.drawable.ic_record_error_dialog, 2000)
                changeUploadStateUI(false)
            }

            is MoveRecordEvent -> {
                EventBus.getDefault().post(IndexListEvent())
                resetEditState()
            }

            is BackActionEvent -> {
                when (eventBus.backAction) {
                    34816 -> {
                        mPlayingIndex = -1
                    }

                    // If no record matches, mPlayingIndex keeps its previous value.
                    34824 -> {
                        mDataSource.forEach {
                            if (it.recordLID == eventBus.param) {
                                mPlayingIndex = mDataSource.indexOf(it)
                            }
                        }
                    }

                    34944 -> {
                        mPlayingIndex = -1000
                    }
                }
                mAdapter?.playing = mPlayingIndex
            }

            is DeleteCurrentRecordEvent -> {
                mAdapter?.playing = -1
            }

            else -> {}
        }
    }

    /**
     * Runs on GlobalScope after a 500 ms delay, so cancelChildren in onDestroyView does not stop
     * it; the view check below ends it if the view is gone. Priority: a non-empty upload queue
     * shows loading, then failed uploads, then the count of records not yet uploaded for a
     * logged-in user; otherwise the banner hides. Nothing happens when UploadService has no
     * instance.
     */
    private fun changeUploadStateUI(isShowDialog: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            delay(500)
            // Without this check, requireView would throw once the view is destroyed during the
            // delay.
            if (view == null) return@launch
            UploadService.getInstance()?.let {
                when {
                    it.queueSize() > 0 -> {
                        requireView().findViewById<View>(R.id.llTip)!!.visibility = View.VISIBLE
                        requireView().findViewById<TopRemindView>(R.id.llTip)!!.showLoading()
                    }
                    else -> {
                        requireView().findViewById<TextView>(R.id.tv_title_index)!!.text = "我的音频"
                        val unloadRecordSize = mPresenter.getUnloadRecord().size
                        when {
                            mPresenter.getUpLoadFailRecord().size > 0 -> {
                                requireView().findViewById<View>(R.id.llTip)!!.visibility = View.VISIBLE
                                requireView().findViewById<TopRemindView>(R.id.llTip)!!.isShowLookOver(true).showLoadFail()
                            }

                            AppStateProvider.getInstance().isLogin && unloadRecordSize > 0 -> {
                                requireView().findViewById<View>(R.id.llTip)!!.visibility = View.VISIBLE
                                requireView().findViewById<TopRemindView>(R.id.llTip)!!.showFileUnload(unloadRecordSize)
                            }

                            else -> {
                                requireView().findViewById<View>(R.id.llTip)!!.visibility = View.GONE
                                // The completion toast and the reload happen only for callers that
                                // pass true, which here is the MergeEvent branch.
                                if (isShowDialog) {
                                    ToastDialog.showImgText(requireContext(), "数据上传完成", R.drawable.ic_record_success_dialog, 2000)
                                    onRefresh()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The first block handles the edit-bar buttons regardless of mode. The second block handles
     * navigation and is skipped while allViewNoClick is set. Views are matched by comparing v with
     * each findViewById result.
     */
    override fun onClick(v: View?) {
        when {
            v == requireView().findViewById<TextView>(R.id.tv_cancel) -> {
                resetEditState()
            }

            // Selects every current position. For example, 3 records give [0, 1, 2] and the count
            // text shows 3.
            v == requireView().findViewById<TextView>(R.id.tv_all_select) -> {
                allViewNoClick = true
                mSelectedPos.clear()
                for (i in mDataSource.indices) {
                    mSelectedPos.add(i)
                }
                requireView().findViewById<TextView>(R.id.tv_selected_num)!!.text = "已选择" + mSelectedPos.size + "个文件"
                mAdapter?.notifyDataSetChanged()
            }

            // Moving needs login, and every selected record must have a fileId. The return inside
            // forEach leaves onClick itself because forEach is inline, so a single record without
            // a fileId cancels the whole move.
            v == requireView().findViewById<LinearLayout>(R.id.ll_move) -> {
                if (!AppStateProvider.getInstance().isLogin) {
                    jumpToLogin("需要登录才能使用听单来管理音频文件，是否去登录？")
                    return
                }
                mSelectedPos.forEach {
                    if (mDataSource[it].fileId.isNullOrEmpty()) {
                        ToastDialog.showImgText(requireActivity(), "有文件未上传，无法移动", R.drawable.ic_record_error_dialog, 2000)
                        return
                    }
                }
                mMovePop.showPop(filterRecords(mDataSource, mSelectedPos))
            }

            v == requireView().findViewById<LinearLayout>(R.id.ll_more) -> {
                // Exactly one selected record switches to the single-item menu array; cancelling
                // the pop also leaves selection mode.
                var menuItemArray = context?.resources?.getStringArray(R.array.popup_more_option_list)
                if (mSelectedPos.size == 1) {
                    menuItemArray = context?.resources?.getStringArray(R.array.popup_more_option_list_select_one)
                }
                MoreOptionPop(context, requireView().findViewById<RelativeLayout>(R.id.rootView))
                    .setMenuItemArray(menuItemArray)
                    .setMenuItemClick(this)
                    .setCancelClick(object : MoreOptionPop.OnCancelClick {
                        override fun cancelPop(pop: MoreOptionPop?) {
                            pop?.dismiss()
                            resetEditState()
                        }
                    }).showPop()
            }

            // Sharing needs a fileId on every selected record. Above 100 selections a confirm
            // dialog offers the first 100 positions in selection order; either button dismisses
            // the dialog.
            v == requireView().findViewById<LinearLayout>(R.id.ll_share) -> {
                mSelectedPos.forEach {
                    if (mDataSource[it].fileId.isNullOrEmpty()) {
                        ToastDialog.showImgText(requireActivity(), "有文件未上传，无法分享", R.drawable.ic_record_error_dialog, 2000)
                        return
                    }
                }
                if (mSelectedPos.size > 100) {
                    CommonDialog.showTwoBtn(activity)
                        .setTitleText("超出数量限制,可为您分享前100个文件,是否继续.")
                        .setCancelText("取消").setOkText("继续")
                        .setTwoBtnListener { dialog, which ->
                            when (which) {
                                R.id.tv_ok -> {
                                    mSharePop.showPop(0, getFilesIds(mDataSource, mSelectedPos.subList(0, 100)))
                                }
                            }
                            dialog.dismiss()
                        }
                } else {
                    mSharePop.showPop(0, getFilesIds(mDataSource, mSelectedPos))
                }
            }

            else -> {}
        }

        if (allViewNoClick) return

        when {
            v == requireView().findViewById<ImageView>(R.id.img_left) -> {
                jump(RecordingActivity::class.java)
            }

            v == requireView().findViewById<SearchView>(R.id.sv_index) -> {
                jump(SearchActivity::class.java)
            }

            v == requireView().findViewById<ImageView>(R.id.img_start_record) -> {
                jump(RecordingActivity::class.java)
            }

            v == requireView().findViewById<ImageView>(R.id.img_right) -> {
                jump(ImportRecordActivity::class.java)
            }
        }
    }

    /**
     * Called by the adapter when a row's selector is tapped.
     */
    override fun notifySelected(position: Int) {
        refreshEditState(position)
    }

    /**
     * Toggles the position; remove here removes the value, not the element at that index. For
     * example, [2, 5] becomes [2] after tapping 5, and [2, 5] again after a second tap. A
     * non-empty selection shows the edit bars and hides the tabs, and an empty one resets.
     */
    private fun refreshEditState(position: Int) {
        if (mSelectedPos.contains(position)) {
            mSelectedPos.remove(position)
        } else {
            allViewNoClick = true
            mSelectedPos.add(position)
        }
        if (mSelectedPos.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_selected_num)!!.text = "已选择${mSelectedPos.size}个文件"
            requireView().findViewById<RelativeLayout>(R.id.rl_edit_top)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rl_edit_bottom)!!.visibility = View.VISIBLE
            EventBus.getDefault().post(TabLayoutEvent(false))
            mAdapter?.notifyDataSetChanged()
        } else {
            resetEditState()
        }
    }

    /**
     * Leaves selection mode: clears the flag and the positions, hides both edit bars and posts
     * TabLayoutEvent(true) to show the tabs again.
     */
    private fun resetEditState() {
        allViewNoClick = false
        mSelectedPos.clear()
        mAdapter?.notifyDataSetChanged()
        requireView().findViewById<RelativeLayout>(R.id.rl_edit_top)!!.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rl_edit_bottom)!!.visibility = View.GONE
        EventBus.getDefault().post(TabLayoutEvent(true))
    }

    override fun shareComplete() {
        resetEditState()
    }

    /**
     * Row taps open the player on page 0; text taps in onClickTxt open it on page 1.
     */
    override fun onItemClick(holder: BaseRecycler.ViewHolder, position: Int, record: TbRecordInfo) {
        jump2PlayActivity(position, 0)
    }

    override fun onClickTxt(position: Int) {
        jump2PlayActivity(position, 1)
    }

    /**
     * Ignored while selecting. The whole list is copied into an ArrayList for the parcelable
     * extra, and the player gets the tapped position within it.
     */
    private fun jump2PlayActivity(position: Int, pageIndex: Int) {
        if (allViewNoClick) return
        val intent = Intent(activity, PlayActivity::class.java)
        val records = arrayListOf<TbRecordInfo>()
        records.addAll(mDataSource)
        intent.putParcelableArrayListExtra("PARAM_RECORD_LIST", records)
        intent.putExtra("PARAM_RECORD_INDEX", position)
        intent.putExtra("PARAM_PAGE_INDEX", pageIndex)
        startActivity(intent)
    }

    /**
     * Resetting mIndex to 1 makes the result handler replace the list instead of appending.
     */
    override fun onRefresh() {
        mIndex = 1
        mPresenter.getRecordListFromYun(mIndex)
    }

    /**
     * Skips the request once mTotal equals the loaded count; otherwise it asks for the next page.
     */
    override fun onLoadMore() {
        if (mTotal == mDataSource.size) return
        mIndex++
        mPresenter.getRecordListFromYun(mIndex)
    }

    /**
     * No menu is added when the adapter exists and either its item count equals the third argument
     * or it has no data. Items are added in the order move then delete, which gives the positions
     * 0 and 1 checked in onItemClick.
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, count: Int ->
        if (mAdapter != null && (mAdapter!!.itemCount == count || mAdapter!!.getDatas().isEmpty())) return@SwipeMenuCreator
        val width = resources.getDimensionPixelSize(R.dimen.dp_75)
        val moveItem = SwipeMenuItem(context)
        moveItem.setText("移动至")
        moveItem.setTextColorResource(R.color.white)
        moveItem.setBackgroundColorResource(R.color.collect_adapter_item_right_move)
        moveItem.setWidth(width)
        moveItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        val deleteItem = SwipeMenuItem(context)
        deleteItem.setText("删除")
        deleteItem.setTextColorResource(R.color.white)
        deleteItem.setBackgroundColorResource(R.color.collect_adapter_item_right_delete)
        deleteItem.setWidth(width)
        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(moveItem)
        rightMenu.addMenuItem(deleteItem)
    }

    /**
     * Swipe-menu position 0 moves and 1 deletes. Moving needs a user id, an uploaded record with a
     * fileId and no upload task in progress. Deleting is refused only while the record is
     * uploading.
     */
    override fun onItemClick(menuBridge: SwipeMenuBridge?, position: Int) {
        mAdapter?.getItem(position)?.let {
            when (menuBridge?.position) {
                0 -> {
                    //移动至
                    if (AppStateProvider.getInstance().user.userId.isEmpty()) {
                        jumpToLogin("需要登录才能使用听单来管理音频文件，是否去登录？")
                        return
                    }
                    if (mDataSource[position].isLoad2Net && !mDataSource[position].fileId.isNullOrEmpty()) {
                        if (UploadService.getInstance()?.hasTask(mDataSource[position].recordLID) == true) {
                            ToastDialog.showImgText(requireContext(), "该文件正在上传，无法移动", R.drawable.ic_record_error_dialog, 2000)
                            return
                        }
                        mMovePop.showPop(mDataSource[position])
                    } else {
                        ToastDialog.showImgText(requireContext(), "该文件未上传，无法移动", R.drawable.ic_record_error_dialog, 2000)
                        return
                    }
                }

                1 -> {
                    //删除
                    if (UploadService.getInstance()?.hasTask(mDataSource[position].recordLID) == true) {
                        ToastDialog.showImgText(requireContext(), "该文件正在上传，无法删除", R.drawable.ic_record_error_dialog, 2000)
                        return
                    }
                    showToastDialog("正在删除文件")
                    mPresenter.deleteRecord(mDataSource[position])
                }
            }
        }
        menuBridge?.closeMenu()
    }

    /**
     * Rebinds the adapter to the current list each time the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        mAdapter?.refresh(mDataSource)
    }

    /**
     * Acts only on a successful response with code 0 and data. A version newer than the literal
     * 2.1.0 is stored in VersionInfoUtil and opens the dialog; otherwise hasUpdate is set false.
     * Network failures are ignored, and exceptions while reading the data are printed.
     */
    private fun requestVersionInfo() {
        VersionInfoUtil.getInstance()
            .getVersionInfo(object : Callback<ResponseEntity<VersionInfoResult?>?> {
                override fun onResponse(
                    call: Call<ResponseEntity<VersionInfoResult?>?>,
                    response: Response<ResponseEntity<VersionInfoResult?>?>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        if (response.body()!!.code == 0) {
                            if (response.body()!!.data != null) {
                                try {
                                    val versionInfoResult = response.body()!!.data as VersionInfoResult
                                    if (isNewerVersion(versionInfoResult.version, "2.1.0")) {
                                        VersionInfoUtil.getInstance()
                                            .setVersionStr(versionInfoResult.version)
                                        VersionInfoUtil.getInstance()
                                            .setDownLoadUrl(versionInfoResult.downLoadUrl)
                                        VersionInfoUtil.getInstance()
                                            .setNewVersionHint(versionInfoResult.versionContent)
                                        VersionInfoUtil.getInstance().setHasUpdate(true)
                                        showUpdateAppHintDialog()
                                    } else {
                                        VersionInfoUtil.getInstance().setHasUpdate(false)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ResponseEntity<VersionInfoResult?>?>,
                    throwable: Throwable
                ) {
                }
            })
    }

    /**
     * The dialog is posted 2000 ms later on rootView. The gray span starts at index 4, right after
     * the four-character heading, so only the blank lines and the hint text are gray. Confirming
     * starts DownLoadService with the stored URL, using a foreground-service start on Android O
     * and later.
     */
    private fun showUpdateAppHintDialog() {
        requireView().findViewById<RelativeLayout>(R.id.rootView)!!.postDelayed({
            var builder = SpannableString("版本升级\n\n" + VersionInfoUtil.getInstance().newVersionHint)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                4,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            var dialog = CommonDialogFragment.Builder()
                .changeRightBtnContent("确定")
                .addContent(builder)
                .build()
            dialog.setDialogConfirmListener(object : CommonDialogFragment.OnDialogConfirmListener {
                override fun onClickConfirm(btnTxt: String?, dialogViewItemChecked: String?) {
                    var intent = Intent(context, DownLoadService::class.java)
                    intent.putExtra("download_url", VersionInfoUtil.getInstance().downLoadUrl)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(requireContext(), intent)
                    } else {
                        context?.startService(intent)
                    }
                }
            })
            dialog.show(fragmentManager!!, "")
        }, 2000)
    }

    /**
     * The banner click opens the upload task screen.
     */
    override fun onRemindClick() {
        jump(UploadMissionActivity::class.java)
    }

    /**
     * Action 110 renames the first selected record and action 111 deletes all selected records;
     * both need a network connection. A rename changes the in-memory record, sends it to the
     * presenter, and 500 ms later posts IndexListEvent to reload and leave selection mode.
     */
    override fun menuItemClick(action: Int, moreOptionPop: MoreOptionPop?) {
        when (action) {
            110 -> {
                moreOptionPop?.dismiss()
                RenameRecordPop(context, requireView().findViewById<RelativeLayout>(R.id.rootView))
                    .setCancelListener(object : RenameRecordPop.CancelListener {
                        override fun onCancel() {
                            resetEditState()
                        }
                    }).showPop(mDataSource[mSelectedPos[0]].fileName, object : RenameRecordPop.SubmitListener {
                        override fun onSubmit(edtContent: String) {
                            if (!HxUtils.isNetworkConnected(context)) {
                                ToastDialog.showImgText(requireContext(), "当前无网络，无法修改", R.drawable.ic_record_error_dialog, 2000)
                                resetEditState()
                            } else {
                                val info = mDataSource[mSelectedPos[0]]
                                info.fileName = edtContent
                                mPresenter.updateRecord(info)
                                requireView().findViewById<RelativeLayout>(R.id.rootView)!!.postDelayed({
                                    EventBus.getDefault().post(IndexListEvent())
                                }, 500)
                            }
                        }
                    }).showInputMethodWindow(context)
            }

            111 -> {
                if (!HxUtils.isNetworkConnected(context)) {
                    ToastDialog.showImgText(requireContext(), "当前无网络，无法删除", R.drawable.ic_record_error_dialog, 2000)
                    resetEditState()
                } else {
                    showToastDialog("正在删除文件")
                    mPresenter.deleteRecords(filterRecords(mDataSource, mSelectedPos))
                }
                // The pop is dismissed whether or not the delete request was sent.
                moreOptionPop?.dismiss()
            }
        }
    }
}
