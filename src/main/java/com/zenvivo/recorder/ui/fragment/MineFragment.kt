/*
 * Builds the settings page, which shows the user's quota panel or a login prompt and a menu list,
 * and routes menu taps and switch toggles to screens or stored preferences. initView wires the
 * list to SettingAdapter with this fragment as both item-click and switch listener. getUserLimit
 * runs from onResume and when the page becomes visible: a logged-out user gets the login prompt,
 * while a logged-in user triggers SettingPresenter, which answers through updateUserLimit or
 * showErrorMsg. A LogoutEvent resets the panels and leaves the host activity.
 */
package com.zenvivo.recorder.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.base.mvp.BasePresenterFragment
import com.zenvivo.recorder.bp.AppDataUtils
import com.zenvivo.recorder.entity.MenuItem
import com.zenvivo.recorder.entity.UserLimit
import com.zenvivo.recorder.event.LogoutEvent
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.sp.HexinSp
import com.zenvivo.recorder.ui.activity.AboutActivity
import com.zenvivo.recorder.ui.activity.LocalFileActivity
import com.zenvivo.recorder.ui.activity.LoginActivity
import com.zenvivo.recorder.ui.activity.ProductIntroduceAcitivity
import com.zenvivo.recorder.ui.adapter.SettingAdapter
import com.zenvivo.recorder.ui.contract.SettingContract
import com.zenvivo.recorder.ui.pre.SettingPresenter
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.util.extension.getMenus
import com.zenvivo.recorder.util.extension.jump
import com.zenvivo.recorder.view.activity.WebViewActivity
import com.zenvivo.recorder.view.widget.RecycleViewDivider

import org.greenrobot.eventbus.Subscribe

class MineFragment : BasePresenterFragment<SettingContract.Presenter>(),
        SettingContract.View, View.OnClickListener, BaseRecycler.Adapter.OnRecycleItemClickListener<MenuItem>, SettingAdapter.ISwitchCheckedChangeListener {

    /**
     * Set in initView, so getUserLimit and logoutSuccess must not run before initView has
     * completed.
     */
    private lateinit var settingAdapter: SettingAdapter
    /**
     * Menu rows loaded from the R.array.setting_item resource; the adapter is built over this same
     * list.
     */
    private lateinit var menuItems: MutableList<MenuItem>

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initPresenter(): SettingContract.Presenter {
        return SettingPresenter(this)
    }

    override fun getPageName(): String {
        return "MineFragment"
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tv_title_content)!!.text = "设置"
        requireView().findViewById<RelativeLayout>(R.id.rl_unlogin)!!.setOnClickListener(this)
        val linearLayoutManager = LinearLayoutManager(context!!)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_set_list)!!.layoutManager = linearLayoutManager
        // Each row's clickId, used by onItemClick and notifyCheckChanged, comes from this array.
        menuItems = context!!.getMenus(R.array.setting_item)
        settingAdapter = SettingAdapter(menuItems, context!!)
        settingAdapter.setOnItemCLickListener(this)
        settingAdapter.checkedChangeListener = this
        requireView().findViewById<RecyclerView>(R.id.rv_set_list)!!.adapter = settingAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_set_list)!!.addItemDecoration(RecycleViewDivider(context!!, 0))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes only once isPrepare is true, so a visibility change before the view is ready
        // does not reach getUserLimit and the not-yet-set adapter.
        if (isPrepare && isVisibleToUser) {
            getUserLimit()
        }
    }

    override fun onResume() {
        super.onResume()
        getUserLimit()
    }

    private fun getUserLimit() {
        // When logged out, the prompt is shown at once with no presenter call; when logged in, the
        // panels change later, in the presenter's callback.
        if (!AppStateProvider.getInstance().isLogin) {
            requireView().findViewById<RelativeLayout>(R.id.rl_unlogin)!!.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_logined)!!.visibility = View.GONE
        } else {
            mPresenter.getUserLimit()
        }
        // Runs in both branches, so the rows redraw whatever the login state.
        settingAdapter.notifyDataSetChanged()
    }

    override fun updateUserLimit(userLimit: UserLimit?) {
        // Stops early when the inflated layout has no rl_logined view, leaving every panel
        // unchanged.
        requireView().findViewById<RelativeLayout>(R.id.rl_logined) ?: return
        requireView().findViewById<RelativeLayout>(R.id.rl_logined)!!.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_unlogin)!!.visibility = View.GONE
        // Masked values are written first, so a null userLimit still shows the logged-in panel
        // with masked figures.
        requireView().findViewById<TextView>(R.id.tv_storage_value)!!.text = "****"
        requireView().findViewById<TextView>(R.id.tv_recognize_value)!!.text = "****"
        userLimit?.let {
            // Example: timeUsed 3 and timeLimit 10 display as "3 / 10 小时"; the daily line does the
            // same with the today fields.
            requireView().findViewById<TextView>(R.id.tv_storage_value)!!.text = "${userLimit.timeUsed} / ${userLimit.timeLimit} 小时"
            requireView().findViewById<TextView>(R.id.tv_recognize_value)!!.text = "${userLimit.timeUsedToday} / ${userLimit.timeLimitToday} 小时"
        }
        // The account name comes from the stored USER_NAME value, or an empty string when none is
        // saved.
        requireView().findViewById<TextView>(R.id.tv_login_account)!!.text = HexinSp.getData("USER_NAME", "")
    }

    override fun showErrorMsg(msg: ErrorMsg?) {
        // The logged-in panel stays visible on failure, keeping any figures already shown, and a
        // 2000 ms toast reports the error.
        requireView().findViewById<RelativeLayout>(R.id.rl_logined)!!.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_unlogin)!!.visibility = View.GONE
        ToastDialog.showImgText(context!!, "用户额度信息获取失败，请检查网络", R.drawable.ic_record_error_dialog, 2000)
    }

    override fun onClick(v: View?) {
        // Matches by identity against the rl_unlogin view, which is the only view given this
        // listener in initView.
        if (v === requireView().findViewById<RelativeLayout>(R.id.rl_unlogin)) {
            jump(LoginActivity::class.java)
        }
    }

    /**
     * A clickId with no branch below does nothing, so adding a row to the array needs a matching
     * branch here.
     */
    override fun onItemClick(holder: BaseRecycler.ViewHolder, position: Int, t: MenuItem) {
        // Click ids come from the menu items defined in R.array.setting_item
        when (t.clickId) {
            105 -> {
                jump(AboutActivity::class.java)
            }
            102 -> {
                // The event is recorded with openTime before the web page opens.
                AppDataUtils.uploadSimple("g_luyin_shezhi_fankui", openTime)
                WebViewActivity.showWebWithUrl(context!!, "https://support.qq.com/product/YOUR_PRODUCT_ID")
            }
            101 -> {
                ToastDialog.showImgText(context!!, "请在电脑浏览器上打开此网站", R.drawable.ic_record_success_dialog, 2000)
            }
            103 -> {
                copyToClipBoard("123456789")
            }
            108 -> {
                jump(LocalFileActivity::class.java)
            }
        }
    }

    private fun copyToClipBoard(content: String) {
        // Puts the text on the system clipboard as a plain-text clip, then confirms with a 2000 ms
        // toast.
        var cmb = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var mClipData = ClipData.newPlainText("Label", content)
        cmb.setPrimaryClip(mClipData)
        ToastDialog.showImgText(context!!, "复制文本成功", R.drawable.ic_record_success_dialog, 2000)
    }

    /**
     * An EventBus subscriber for LogoutEvent.
     */
    @Subscribe
    public fun logoutSuccess(event: LogoutEvent) {
        requireView().findViewById<RelativeLayout>(R.id.rl_unlogin)!!.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_logined)!!.visibility = View.GONE
        settingAdapter.notifyDataSetChanged()
        // After the panels reset, ProductIntroduceAcitivity opens and the host activity finishes,
        // so this fragment goes with it; both calls are skipped when the fragment has no activity.
        var loginIntent = Intent(activity, ProductIntroduceAcitivity::class.java)
        this.activity?.startActivity(loginIntent)
        this.activity?.finish()
    }

    /**
     * Switch toggles from SettingAdapter arrive here. Only clickId 109 is persisted, as a Boolean
     * under AUTO_UPLOAD_WITH_WIFI, and other ids are ignored.
     */
    override fun notifyCheckChanged(clickId: Int, isChecked: Boolean) {
        // 109: auto upload over Wi-Fi switch
        when (clickId) {
            109 -> {
                HexinSp.saveData("AUTO_UPLOAD_WITH_WIFI", isChecked)
            }
        }

    }
}
