/*
 * Shows the user's listens in a swipeable, refreshable list and routes taps to other screens.
 * Every reload goes through the presenter's requestListenList with the current userId. Results
 * return through updateListenList, which swaps mDataSource and refreshes the adapter, or through
 * showInfo. Reloads happen on view creation, on resume, when the page becomes visible, after a
 * rename and on a CreateListenEvent. Swiping an item offers rename and delete; a delete shows a
 * progress dialog that either callback cancels.
 */
package com.zenvivo.recorder.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.base.mvp.BasePresenterFragment
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.event.CreateListenEvent
import com.zenvivo.recorder.event.LoginEvent
import com.zenvivo.recorder.sp.HexinSp
import com.zenvivo.recorder.ui.activity.ImportRecordActivity
import com.zenvivo.recorder.ui.activity.ListenDetailActivity
import com.zenvivo.recorder.ui.activity.RecordingActivity
import com.zenvivo.recorder.ui.activity.SearchActivity
import com.zenvivo.recorder.ui.adapter.ListenListAdapter
import com.zenvivo.recorder.ui.contract.ListenListContract
import com.zenvivo.recorder.ui.pre.ListenListPresenter
import com.zenvivo.recorder.ui.widget.CommonDialog
import com.zenvivo.recorder.ui.widget.CreateListenPop
import com.zenvivo.recorder.ui.widget.RenameListenPop
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.zenvivo.recorder.util.extension.jump
import com.zenvivo.recorder.util.extension.jumpToLogin
import kotlinx.android.synthetic.main.fragment_listenlist.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ListenListFragment : BasePresenterFragment<ListenListPresenter>(), ListenListContract.View,
    View.OnClickListener, BaseRecycler.Adapter.OnRecycleItemClickListener<TbListen>,
    OnItemMenuClickListener, RefreshListView.OnLoadListener, CoroutineScope by MainScope() {
    /**
     * Created in initData and null until then, so the safe calls skip adapter refreshes that
     * arrive earlier.
     */
    private var mAdapter: ListenListAdapter? = null
    /**
     * Listens as last delivered by the presenter; it starts empty, is only ever replaced as a
     * whole, and swipe actions index into it by position.
     */
    private var mDataSource: List<TbListen> = mutableListOf()

    /**
     * 滑动按钮
     */
    private val mSwipeMenuCreator = object : SwipeMenuCreator {
        override fun onCreateMenu(
            menu: SwipeMenu,
            rightMenu: SwipeMenu,
            viewType: Int
        ) {
            // Skips the menu when viewType equals the adapter's item count or is 0; since && binds
            // tighter than ||, a zero viewType returns even with no adapter.
            if (mAdapter != null && mAdapter!!.itemCount == viewType || viewType == 0) {
                return
            }
            val width = resources.getDimensionPixelSize(R.dimen.dp_75)

            // Added first, this rename button sits at menu position 0, which onItemClick maps to
            // the rename pop.
            val deleteItem = SwipeMenuItem(context)
                .setText("重命名")
                .setTextColorResource(R.color.white)
                .setBackgroundColorResource(R.color.collect_adapter_item_right_move)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(deleteItem) // 在Item右侧添加一个菜单。

            // The delete button becomes menu position 1, handled as deletion in onItemClick.
            val copyItem = SwipeMenuItem(context)
                .setText("删除")
                .setTextColorResource(R.color.white)
                .setBackgroundColorResource(R.color.collect_adapter_item_right_delete)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(copyItem) // 在Item右侧添加一个菜单。
        }
    }
    /**
     * Both pops are built in onViewCreated; touching them earlier throws an uninitialized-property
     * error.
     */
    private lateinit var mCreatePop: CreateListenPop
    private lateinit var mRenamePop: RenameListenPop


    override fun initPresenter(): ListenListPresenter {
        return ListenListPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is not attached; both pops receive this fragment's
        // root view.
        mCreatePop = CreateListenPop(activity!!, view)
        mRenamePop = RenameListenPop(activity!!, view)
        mPresenter.requestListenList(AppStateProvider.instance.user.userId)
    }

    override fun updateListenList(list: List<TbListen>) {
        // The adapter is refreshed with the same list right after the reference is swapped, so the
        // two stay in step.
        mDataSource = list
        mAdapter?.refresh(mDataSource)
        // Ends the pull-to-refresh state, then hides any progress dialog, such as the one shown
        // while deleting.
        rv_index_list.complete()
        cancelToastDialog()
    }

    override fun showInfo(code: Int, msg: String) {
        // Only SHOW_MSG (3) produces a toast, with the error icon and a duration of 2000; other
        // codes show nothing.
        when (code) {
            ListenListContract.SHOW_MSG -> {
                context?.let {
                    ToastDialog.showImgText(
                        it,
                        msg,
                        R.drawable.ic_record_error_dialog,
                        2000
                    )
                }
            }
        }
        // Runs for every code, so the progress dialog is dismissed even when nothing is shown.
        cancelToastDialog()
    }

    override fun initBefore() {
        super.initBefore()
        getUserInfo()
    }

    override fun initView() {
        super.initView()
        img_left.setOnClickListener(this)
        sv_index.setOnClickListener(this)
        iv_add.setOnClickListener(this)
        iv_import.setOnClickListener(this)
    }

    private fun getUserInfo() {
        //获取保存的用户信息
        val userInfo = HexinSp.getData("USER_INFO", "")
        if (userInfo.isNotEmpty()) {
            EventBus.getDefault().post(LoginEvent(userInfo))
        }
    }

    override fun initData() {
        // The adapter gets a mutable copy, so later data reaches it only through refresh.
        mAdapter = ListenListAdapter(
            context!!,
            mDataSource.toMutableList()
        )

        rv_index_list.setSwipeMenuCreator(mSwipeMenuCreator)
        rv_index_list.setOnItemMenuClickListener(this)
        rv_index_list.adapter = mAdapter
        mAdapter?.setOnItemCLickListener(this)
        rv_index_list.setOnLoadListener(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when isPrepare() reports true and the page is visible.
        if (isPrepare() && isVisibleToUser) {
            //加载数据
            onRefresh();
        }
    }
    override fun onResume() {
        super.onResume()
        // Reloads on every return to this screen, including after the detail, import or search
        // activities close.
        onRefresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            img_left -> {
                jump(RecordingActivity::class.java)
            }
            sv_index -> {
                jump(SearchActivity::class.java)
            }
            iv_import -> {
                jump(ImportRecordActivity::class.java)
            }
            iv_add -> {
                // Creating a listen needs a logged-in user; an empty userId brings up a login
                // prompt instead of the create pop.
                if (AppStateProvider.instance.user.userId.isEmpty()) {
                    jumpToLogin("需要登录才能使用听单来管理音频文件，是否去登录？")
                    return
                }
                mCreatePop.showPop()
            }
        }
    }

    override fun onItemClick(holder: BaseRecycler.ViewHolder, position: Int, bean: TbListen) {
        // ListenDetailActivity receives the menuId under the key listenMenuId inside a Bundle
        // stored as the parameter extra.
        val intent = Intent(context, ListenDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("listenMenuId", bean.menuId)
        intent.putExtra("parameter", bundle)
        startActivity(intent)
    }

    override fun onRefresh() {
        mPresenter.requestListenList(AppStateProvider.instance.user.userId)
    }

    override fun onLoadMore() {

    }

    override fun onItemClick(menuBridge: SwipeMenuBridge?, position: Int) {
        // Menu position 0 opens rename and 1 deletes, following the order in which
        // mSwipeMenuCreator added the buttons.
        if (mAdapter != null) {
            // A null item at this position skips all actions, though the menu is still closed
            // below.
            val bean = mAdapter!!.getItem(position)
            bean?.let {
                when (menuBridge?.position) {
                    0 -> {
                        // The listen comes from mDataSource at the same position, relying on it
                        // matching the adapter's order; the listener, set after showing, reloads
                        // once a rename is reported.
                        mRenamePop.showPop(mDataSource[position])
                        mRenamePop.renameListener = object : RenameListenPop.IRenameListener {
                            override fun callRenameListen(listen: TbListen) {
                                onRefresh()
                            }
                        }
                    }
                    1 -> {
                        // Listens holding files need confirmation because their audio files are
                        // deleted too; empty ones are deleted at once.
                        if (bean.fileNum > 0) {
                            GlobalScope.launch(Dispatchers.Main) {
                                CommonDialog.showTwoBtn(context)
                                    .setCancelText("取消")
                                    .setOkText("确认删除")
                                    .setTitleText("若删除听单，听单里的音频文件会一并删除，是否继续？")
                                    .setTwoBtnListener(object : CommonDialog.OnClickListener {
                                        override fun onClick(dialog: Dialog, i: Int) {
                                            // Only tv_ok starts the delete; any click, including
                                            // cancel, dismisses the dialog.
                                            when (i) {
                                                R.id.tv_ok -> {
                                                    // The progress dialog stays up until
                                                    // updateListenList or showInfo cancels it.
                                                    showToastDialog("正在删除听单")
                                                    mPresenter.deleteListen(mDataSource[position])
                                                }
                                            }
                                            dialog.dismiss()
                                        }
                                    })
                            }
                        } else {
                            showToastDialog("正在删除听单")
                            mPresenter.deleteListen(mDataSource[position])
                        }
                    }
                }
            }
        }

        // Closes the swipe menu after every click, whatever action ran, whenever a bridge is
        // given.
        menuBridge?.closeMenu()
    }

    override fun onStop() {
        super.onStop()
        // Pushes the last delivered list back into the adapter when the screen stops.
        mAdapter?.refresh(mDataSource)
    }

    /**
     * Reloads the list when a CreateListenEvent is posted on EventBus.
     */
    @Subscribe
    fun callCreateListen(event: CreateListenEvent) {
        onRefresh()
    }

    override fun getLayoutId(): Int = R.layout.fragment_listenlist

    override fun getPageName(): String = "ListenListFragment"
}
