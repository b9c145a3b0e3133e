/*
 * Shows one listening list and the recordings in it. The list is loaded by id from the bundle
 * through TbListenDao, and its records are fetched by ListenDetailPresenter and delivered back
 * through updateRecordList and showInfo. A tap on a row opens PlayActivity with the whole record
 * list, unless any row is selected; then taps toggle a multi-select mode whose positions live in
 * mSelectedPos, a list the adapter holds by reference. The edit bars offer move, share and more
 * options for the selection, while each row's swipe menu offers move and delete for that one
 * record. onStart, successful presenter actions and move events all end in onRefresh, which
 * reloads the records and clears the selection.
 */
package com.zenvivo.recorder.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.base.mvp.BasePresenterActivity
import com.zenvivo.recorder.db.dao.TbListenDao
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.event.LoginEvent
import com.zenvivo.recorder.event.MoveRecordEvent
import com.zenvivo.recorder.ui.adapter.ListenDetailAdapter
import com.zenvivo.recorder.ui.contract.ListenDetailContract
import com.zenvivo.recorder.ui.pre.ListenDetailPresenter
import com.zenvivo.recorder.ui.widget.CommonDialog
import com.zenvivo.recorder.ui.widget.MoreOptionPop
import com.zenvivo.recorder.ui.widget.MoveRecordPop
import com.zenvivo.recorder.ui.widget.RenameListenPop
import com.zenvivo.recorder.ui.widget.RenameRecordPop
import com.zenvivo.recorder.ui.widget.SharePop
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.ui.widget.play_view.BottomPlayWidget
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.zenvivo.recorder.util.HxUtils
import com.zenvivo.recorder.util.extension.filterRecords
import com.zenvivo.recorder.util.extension.jumpToLogin
import com.zenvivo.recorder.util.upload.UploadService
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_listen_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.Subscribe

/**
 * Description : 听单详情页面
 */
class ListenDetailActivity :  BasePresenterActivity<ListenDetailPresenter>(), ListenDetailContract.View, View.OnClickListener, BaseRecycler.Adapter.OnRecycleItemClickListener<TbRecordInfo>, OnItemMenuClickListener, RefreshListView.OnLoadListener, ListenDetailAdapter.ISelectListener,
        SharePop.ISharedListener, ListenDetailAdapter.ITextClickListener,
        CoroutineScope by MainScope(),
        MoreOptionPop.OnMenuItemClick {
    override fun getLayoutId(): Int = R.layout.activity_listen_detail
    override fun initPresenter(): ListenDetailPresenter  = ListenDetailPresenter(this)

    /**
     * Placeholder until parseBundle replaces it with the row queried by id; the rename check in
     * initData and every presenter request read this object.
     */
    private var mListen: TbListen = TbListen()
    private var mAdapter: ListenDetailAdapter? = null
    /**
     * Last record list delivered by the presenter; every position in mSelectedPos and every
     * swipe-menu position is an index into it.
     */
    private var mDataSource : List<TbRecordInfo> = ArrayList()
    private lateinit var mMovePop : MoveRecordPop
    private lateinit var mRenamePop : RenameListenPop
    private lateinit var mSharePop : SharePop

    /**
     * Values are row indexes into mDataSource, not record ids. The same list object is handed to
     * the adapter, so it sees every change here once notifyDataSetChanged runs.
     */
    private  var mSelectedPos : MutableList<Int> = ArrayList()
    /**
     * True while selection mode is active; it blocks list rename, whole-list share and opening the
     * text page.
     */
    private var allViewNoClick = false
    private var isShareRecords = false
    private var isShareListen = false

    override fun initView() {
        super.initView()
        // These pops attach to rootView, so this step needs the layout to be inflated first.
        mMovePop = MoveRecordPop(this, rootView)
        mRenamePop = RenameListenPop(this, rootView)
        // A successful rename only updates both title views here; mListen itself is not
        // reassigned.
        mRenamePop.renameListener = object : RenameListenPop.IRenameListener{
            override fun callRenameListen(listen: TbListen) {
                tv_title.text = listen.menuName
                tv_listen_title.text = listen.menuName
            }
        }
        mSharePop = SharePop(this, rootView)
        mSharePop.shareListener = this
        val msg = this.resources.getString(R.string.get_record_info_ing)
        // The loading dialog stays up until updateRecordList or showInfo calls cancelToastDialog.
        showToastDialog(msg)
        iv_back.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun parseBundle(bundle: Bundle) {
        // Bundle.getInt returns 0 when the key is missing, so a missing extra queries list id 0.
        val listenId = bundle.getInt("listenMenuId")
        val listenDao = TbListenDao(this)
        mListen = listenDao.queryListen(listenId)
        tv_title.text = mListen.menuName
        tv_listen_title.text = mListen.menuName
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The adapter gets a copy of the records but the same mSelectedPos instance, so selection
        // state is shared while the data is replaced later through refresh.
        mAdapter = ListenDetailAdapter(mContext, mDataSource.toMutableList(), mSelectedPos)
        rv_index_list.setSwipeMenuCreator(mSwipeMenuCreator)
        rv_index_list.setOnItemMenuClickListener(this)
        rv_index_list.setAdapter(mAdapter)
        mAdapter?.setOnItemCLickListener(this)
        mAdapter?.selectListener = this
        mAdapter?.txtListener = this
        rv_index_list.setOnLoadListener(this)
        tv_cancel.setOnClickListener(this)
        tv_all_select.setOnClickListener(this)
        tv_rename.setOnClickListener(this)
        tv_share_listen.setOnClickListener(this)
        ll_share.setOnClickListener(this)
        ll_move.setOnClickListener(this)
        ll_more_option.setOnClickListener(this)
        //默认听单无法重命名，未登录用户状态下该听单无法重命名
        if( mListen.isDefault == 1 || AppStateProvider.instance.user.userId.isEmpty()) {
            // Rename is hidden by zero width rather than visibility. The check reads mListen, so
            // it reflects the real list only after parseBundle has loaded it.
            tv_rename.width = 0
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, for example coming back from PlayActivity, so
        // the list reloads and any selection is dropped.
        onRefresh()
    }

    override fun updateRecordList(records: List<TbRecordInfo>) {
        mDataSource = records
        mAdapter?.refresh(mDataSource)
        rv_index_list.complete()
        cancelToastDialog()
        // The whole-list share button is hidden when the list is empty and shown otherwise.
        if (mDataSource.size == 0) {
            tv_share_listen.visibility = View.GONE
        } else {
            tv_share_listen.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showInfo(code: Int, msg: String) {
        cancelToastDialog()
        // Code 2 means an action succeeded: reload and leave edit mode. Code 1 shows msg as an
        // error for 2000 ms; any other code only closes the loading dialog.
        when {
            code == 2 -> {
                onRefresh()
                resetEditState()
            }
            code == 1 -> ToastDialog.showImgText(this, msg, R.drawable.ic_record_error_dialog, 2000L)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when {
            v === iv_back -> this.finish()
            v === tv_cancel -> resetEditState()
            v === tv_all_select -> {
                // Selects every index from 0 to size-1; with 5 records mSelectedPos becomes
                // [0,1,2,3,4] and the counter shows 5.
                allViewNoClick = true
                mSelectedPos.clear()
                for (i in 0 until mDataSource.size) {
                    mSelectedPos.add(i)
                }
                tv_selected_num.text = "已选择" + mSelectedPos.size + "个文件"
                mAdapter?.notifyDataSetChanged()
            }
            v === tv_rename -> {
                if (allViewNoClick) return
                mRenamePop.showPop(mListen)
            }
            v === ll_move -> {
                // Moving needs a login; every selected record must also have a non-empty fileId.
                // One record without it stops the whole move before the pop opens.
                if (!AppStateProvider.instance.isLogin()) {
                    jumpToLogin("需要登录才能使用听单来管理音频文件，是否去登录？")
                    return
                }
                for (pos in mSelectedPos) {
                    if (null == mDataSource[pos].fileId || mDataSource[pos].fileId.isEmpty()) {
                        ToastDialog.showImgText(this, "有文件未上传，无法移动", R.drawable.ic_record_error_dialog, 2000L)
                        return
                    }
                }
                mMovePop.showPop(filterRecords(mDataSource, mSelectedPos))
            }
            v === ll_more_option -> {
                // The menu list is swapped for a different array when exactly one record is
                // selected; dismissing the pop also leaves edit mode.
                var menuArray = context?.resources?.getStringArray(R.array.popup_more_option_list)
                if (mSelectedPos.size == 1) {
                    menuArray = context?.resources?.getStringArray(R.array.popup_more_option_list_select_one)
                }
                MoreOptionPop(context, rootView).setMenuItemArray(menuArray).setMenuItemClick(this).setCancelClick(object : MoreOptionPop.OnCancelClick {
                    override fun cancelPop(pop: MoreOptionPop?) {
                        pop?.dismiss()
                        resetEditState()
                    }
                }).showPop()
            }
            v === tv_share_listen -> {
                if (allViewNoClick) return
                isShareListen = true
                isShareRecords = false
                // A share type of 1 goes with the list's menuId, while file shares use 0 with the
                // joined file ids.
                mSharePop.showPop(1, mListen.menuId.toString())
            }
            v === ll_share -> {
                // Joins at most 100 fileIds, each followed by a comma. With 150 selected, the
                // first 100 are joined, the count check below asks for confirmation, and only
                // those 100 are shared on "continue". A selected record with no fileId among the
                // scanned ones cancels the share.
                var fileIds = ""
                var i = 0
                for (pos in mSelectedPos) {
                    if (i >= 100) break
                    if (null == mDataSource[pos].fileId || mDataSource[pos].fileId.isEmpty()) {
                        ToastDialog.showImgText(this, "有文件未上传，无法分享", R.drawable.ic_record_error_dialog, 2000L)
                        return
                    }
                    fileIds += mDataSource[pos].fileId + ","
                    i++
                }
                if (mSelectedPos.size > 100) {
                    CommonDialog.showTwoBtn(this)
                            .setTitleText("超出数量限制,可为您分享前100个文件,是否继续.")
                            .setCancelText("取消")
                            .setOkText("继续")
                            .setTwoBtnListener { dialog, id ->
                                if (id == R.id.tv_ok) {
                                    mSharePop.showPop(0, fileIds)
                                }
                                dialog.dismiss()
                            }
                    return
                }
                mSharePop.showPop(0, fileIds)
            }
        }
    }

    override fun onItemClick(holder: BaseRecycler.ViewHolder, position: Int, record: TbRecordInfo) {
        // With any row selected, a tap toggles that row; otherwise it opens the player on the
        // tapped record with page index 0.
        if (mSelectedPos.size > 0) {
            refreshEditState(position)
        } else {
            jump2PlayActivity(position, 0)
        }
    }

    override fun onClickTxt(position: Int) {
        if (allViewNoClick)
            return
        // Page index 1 opens the player on its second page for this record; this path is blocked
        // while selection mode is active.
        jump2PlayActivity(position, 1)
    }

    override fun notifySelected(position: Int) {
        allViewNoClick = true
        refreshEditState(position)
    }

    override fun shareComplete() {
        resetEditState()
    }

    private fun jump2PlayActivity(position: Int, type: Int) {
        val intent = Intent(this, PlayActivity::class.java)
        val list =  ArrayList<TbRecordInfo>()
        // The extra needs an ArrayList of Parcelable items, so the current records are copied in
        // whole and the tapped position is passed as the start index.
        list.addAll(mDataSource)
        intent.putParcelableArrayListExtra("PARAM_RECORD_LIST", list)
        intent.putExtra("PARAM_RECORD_INDEX", position)
        intent.putExtra("PARAM_PAGE_INDEX", type)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun refreshEditState(position: Int) {
        if (mSelectedPos.contains(position)) {
            // remove(Int) on a MutableList<Int> removes by value, so the position itself is
            // dropped, not the element at that index. With [2,5] selected, tapping row 2 leaves
            // [5].
            mSelectedPos.remove(position)
        } else {
            mSelectedPos.add(position)
        }
        if (mSelectedPos.size > 0) {
            tv_selected_num.text = "已选择" + mSelectedPos.size + "个文件"
            rl_edit_top.visibility = View.VISIBLE
            rl_edit_bottom.visibility = View.VISIBLE
            mAdapter?.notifyDataSetChanged()

            // The bottom player is hidden while editing; resetEditState hands its visibility back
            // to checkMediaPlayState.
            btm_play_view.visibility = View.GONE
        } else {
            // Deselecting the last row leaves edit mode the same way the cancel button does.
            resetEditState()
        }
    }

    private fun resetEditState() {
        allViewNoClick = false
        mSelectedPos.clear()
        mAdapter?.notifyDataSetChanged()
        rl_edit_top.visibility = View.GONE
        rl_edit_bottom.visibility = View.GONE
        (btm_play_view as BottomPlayWidget).checkMediaPlayState()
    }

    override fun onRefresh() {
        // Always requests page 0; onLoadMore is empty, so the list is never paged further here.
        mPresenter.requestRecords(0, mListen)
        mSelectedPos.clear()
        mAdapter?.notifyDataSetChanged()
        rl_edit_top.visibility = View.GONE
        rl_edit_bottom.visibility = View.GONE
    }

    override fun onLoadMore() {
    }

    override fun onItemClick(menuBridge: SwipeMenuBridge?, position: Int) {

        // A null adapter or item makes the whole swipe action a no-op apart from closing the menu.
        val record = mAdapter?.getItem(position) as TbRecordInfo?

        record?.let {
            // Positions 0 and 1 match the order in which mSwipeMenuCreator adds the move and
            // delete items.
            when (menuBridge?.position) {
                0 -> {
                    // A move requires, in order: a logged-in user, a record marked as uploaded, a
                    // non-empty fileId, and no running upload task for its recordLID.
                    if (AppStateProvider.instance.user.userId.isEmpty()) {
                        jumpToLogin("需要登录才能使用听单来管理音频文件，是否去登录？")
                        return
                    }
                    if (!mDataSource[position].isLoad2Net) {
                        ToastDialog.showImgText(this, "该文件未上传，无法移动", R.drawable.ic_record_error_dialog, 2000L)
                        return
                    }
                    val fileId = mDataSource[position].fileId
                    if (fileId.isNullOrEmpty()) {
                        ToastDialog.showImgText(this, "该文件未上传，无法移动", R.drawable.ic_record_error_dialog, 2000L)
                        return
                    }
                    val instance = UploadService.getInstance()
                    if (null != instance && instance.hasTask(mDataSource[position].recordLID)) {
                        ToastDialog.showImgText(this, "该文件正在上传，无法移动", R.drawable.ic_record_error_dialog, 2000L)
                        return
                    }
                    mMovePop.showPop(mDataSource[position])
                }
                1 -> {
                    val instance = UploadService.getInstance()
                    if (null != instance && instance.hasTask(mDataSource[position].recordLID)) {
                        ToastDialog.showImgText(this, "该文件正在上传，无法删除", R.drawable.ic_record_error_dialog, 2000L)
                        return
                    }
                    showToastDialog("正在删除文件")
                    // The presenter reports back through showInfo, where code 2 reloads the list.
                    mPresenter.deleteRecord(mDataSource[position], mListen)
                }
            }
        }
        // The early returns above exit the whole method, so only paths that reach this line close
        // the swipe menu.
        menuBridge?.closeMenu()
    }

    private val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, itemCount ->
        if(mAdapter != null && mAdapter?.itemCount == itemCount) return@SwipeMenuCreator

        val width = resources.getDimensionPixelSize(R.dimen.dp_75)
        val moveItem = SwipeMenuItem(mContext).apply {
            text = "移动至"
            setTextColorResource(R.color.white)
            setBackgroundColorResource(R.color.collect_adapter_item_right_move)
            setWidth(width)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        }

        val deleteItem = SwipeMenuItem(mContext).apply {
            text = "删除"
            setTextColorResource(R.color.white)
            setBackgroundColorResource(R.color.collect_adapter_item_right_delete)
            setWidth(width)
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        }
        rightMenu.addMenuItem(moveItem)
        rightMenu.addMenuItem(deleteItem)
    }

    @Subscribe
    fun callLoginSuccess(event: LoginEvent) {
        // After login the views are cleared, and the creator and adapter are set again so rows
        // rebind and build their swipe menus anew.
        rv_index_list.removeAllViews()
        rv_index_list.setSwipeMenuCreator(mSwipeMenuCreator)
        rv_index_list.setAdapter(mAdapter)
    }
    @Subscribe
    fun callMoveRecord(event: MoveRecordEvent) {
        // Reloads first and then leaves edit mode, since a move changes which records belong to
        // this list.
        onRefresh()
        resetEditState()
    }

    override fun menuItemClick(action: Int, moreOptionPop: MoreOptionPop?) {
        when(action) {
            // Action 110 renames the single selected record, mSelectedPos[0]. The network check
            // runs only on submit, and the new name is written onto the record object in
            // mDataSource before the presenter sends it.
            110 -> {
                moreOptionPop?.dismiss()
                RenameRecordPop(context, rootView).showPop(mDataSource[mSelectedPos[0]].fileName,
                        object : RenameRecordPop.SubmitListener{
                            override fun onSubmit(fileName: String?) {
                                if (!HxUtils.isNetworkConnected(context)) {
                                    ToastDialog.showImgText(context!!, "当前无网络，无法修改", R.drawable.ic_record_error_dialog, 2000L)
                                    resetEditState()
                                } else {
                                    val record = mDataSource[mSelectedPos[0]]
                                    record.fileName = fileName
                                    mPresenter.updateRecord(record)
                                }
                            }

                        }).showInputMethodWindow(context)
            }
            // Action 111 deletes every selected record in one presenter call when online. When
            // offline it only leaves edit mode; either way the pop is dismissed.
            111 -> {
                if (!HxUtils.isNetworkConnected(context)) {
                    ToastDialog.showImgText(context!!, "当前无网络，无法删除", R.drawable.ic_record_error_dialog, 2000L)
                    resetEditState()
                } else {
                    showToastDialog("正在删除文件")
                    mPresenter.deleteRecords(filterRecords(mDataSource, mSelectedPos))
                }
                moreOptionPop?.dismiss()
            }
        }
    }

}
