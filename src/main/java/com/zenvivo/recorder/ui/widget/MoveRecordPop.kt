/*
 * Shows a bottom sheet where the user moves one or more recordings into one of their listen lists.
 * showPop stores the records, dims the host activity and asks MoveRecordPresenter for the user's
 * lists. The presenter answers through updateListenList, which fills the adapter, and showInfo,
 * which on code 2 posts MoveRecordEvent and closes. Tapping a row sends that row's menuId with the
 * stored records to the presenter. The add button hands over to a CreateListenPop and sets
 * pendingCreatePop, so the next CreateListenEvent reopens this popup; the EventBus registration
 * lasts until the host activity is destroyed.
 */
package com.zenvivo.recorder.ui.widget

import android.app.Activity
import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.entity.TbRecordInfo
import com.zenvivo.recorder.event.CreateListenEvent
import com.zenvivo.recorder.event.MoveRecordEvent
import com.zenvivo.recorder.ui.adapter.ListenListAdapter
import com.zenvivo.recorder.ui.contract.MoveRecordContract
import com.zenvivo.recorder.ui.pre.MoveRecordPresenter
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView
import com.zenvivo.recorder.util.DisplayUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class MoveRecordPop(val context: Activity, val parent: View) : PopupWindow(context),
    BaseRecycler.Adapter.OnRecycleItemClickListener<TbListen>, View.OnClickListener, MoveRecordContract.View,
    CoroutineScope by MainScope() {

    /**
     * Dialog for naming a new listen list, built once here and reused each time the add button is
     * tapped.
     */
    var mCreatePop: CreateListenPop
    lateinit var mAdapter: ListenListAdapter
    /**
     * The list handed to the adapter at construction; updateListenList replaces it and passes the
     * new list to the adapter through refresh.
     */
    var listens: MutableList<TbListen> = mutableListOf()
    private var selectedPosition: Int = 0

    private lateinit var mPresenter: MoveRecordContract.Presenter
    /**
     * Records to be moved; every move request sends this whole list.
     */
    var records = mutableListOf<TbRecordInfo>()
    /**
     * True only between tapping add and the next CreateListenEvent, so create events from other
     * screens do not reopen this popup.
     */
    var pendingCreatePop = false

    init {
        mCreatePop = CreateListenPop(context, parent)
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.popup_move_listen, null)
        this.contentView = contentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Three quarters of the screen height, e.g. a 2400 px screen gives 1800 px.
        height = DisplayUtil.screenHeight(context) * 3 / 4
        isFocusable = false
        isOutsideTouchable = true
        update()
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        this.setBackgroundDrawable(BitmapDrawable())
        //动画效果
        animationStyle = R.style.bottomFadeAnimation

        // Restores the host window to full opacity however the popup is closed.
        setOnDismissListener {
            bgTransparent(1f)
        }

        contentView.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(this)
        contentView.findViewById<ImageView>(R.id.iv_add_listen)!!.setOnClickListener(this)

        mAdapter = ListenListAdapter(context, listens)

        contentView.findViewById<RefreshListView>(R.id.rv_listen)!!.run {
            setRefreshEnable(false)
            setAdapter(mAdapter)
        }

        mAdapter.setOnItemCLickListener(this)
        mPresenter = MoveRecordPresenter(this)

        EventBus.getDefault().register(this)
        // Ends the EventBus registration when the host activity is destroyed; inside the object,
        // this is the callback itself, so it also removes itself.
        context.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (activity === context) {
                    EventBus.getDefault().unregister(this@MoveRecordPop)
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                }
            }
        })
    }

    /**
     * Changes the alpha of the host activity's window, not of the popup: 0.4 while the popup
     * shows, 1 after it is dismissed.
     */
    private fun bgTransparent(alpha: Float) {
        context.window?.let {
            val layoutParams = it.attributes
            layoutParams?.alpha = alpha
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.attributes = layoutParams
        }
    }

    /**
     * Uses a new list, so `records` always holds exactly this one record.
     */
    fun showPop(record: TbRecordInfo) {
        records = mutableListOf(record)
        showPop(records)
    }

    /**
     * 弹出窗口
     */
    fun showPop(records: MutableList<TbRecordInfo>) {
        // Dims and shows only on the first call, so a call while open just replaces records and
        // reloads the lists.
        if (!isShowing) {
            bgTransparent(0.4f)
            showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        }

        this.records = records
        mPresenter.requestListenList(AppStateProvider.getInstance().user.userId)
    }

    /**
     * 点击某个item的时候
     */
    override fun onItemClick(holder: BaseRecycler.ViewHolder, position: Int, t: TbListen) {
        mAdapter.setSelectedPos(position)
        // The row is highlighted before the presenter answers; the outcome comes back through
        // showInfo.
        mPresenter.moveRecordToListens(listens[position].menuId, records)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Dismiss 当前窗口
            R.id.iv_close -> dismiss()
            // 打开输入听单名称的窗口
            R.id.iv_add_listen -> {
                dismiss()
                pendingCreatePop = true
                mCreatePop.showPop()
            }
        }
    }

    override fun updateListenList(list: List<TbListen>) {
        listens = list.toMutableList()
        var selPos = 0
        // 查看当前录音是否在某个库中
        for ((pos, listen) in listens.withIndex()) {
            // Preselects the list holding the first record; if none matches, selPos stays 0 and
            // the first row is chosen. Assumes records has at least one entry.
            if (listen.menuId == records[0].menuId) {
                selPos = pos
                break
            }
        }

        mAdapter.refresh(listens)
        // Several records may sit in different lists, so nothing is preselected for them.
        if (records.size == 1) {
            // 若移出文件只有一个则直接进行选中操作
            mAdapter.setSelectedPos(selPos)
        } else {
            mAdapter.setSelectedPos(RecyclerView.NO_POSITION)
        }
    }


    /**
     * 显示信息提示：code=2 时通知移动完成并关闭窗口，否则显示带红色感叹号图标的提示框
     */
    override fun showInfo(code: Int, msg: String) {
        // Code 2 means the move succeeded; any other code shows msg with an error icon for 2000
        // ms.
        if (code == 2) {
            EventBus.getDefault().post(MoveRecordEvent())
            dismiss()
        } else {
            ToastDialog.showImgText(
                context,
                msg,
                R.drawable.ic_record_error_dialog,
                2000L
            )
        }
    }

    @Subscribe
    fun callCreateListen(event: CreateListenEvent) {
        if (!pendingCreatePop) {
            return
        }

        bgTransparent(0.4f)
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        // Code 1 means a list was created, so the lists reload to include it; any other code
        // reopens the popup with the old rows.
        if (event.code == 1) {
            mPresenter.requestListenList(AppStateProvider.getInstance().user.userId)
        }

        pendingCreatePop = false
    }

}
