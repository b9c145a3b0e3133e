/*
 * Shows the settings menu plus an account panel that switches between a logged-out prompt and the
 * logged-in quota details. Each onResume checks the login state: when logged in it asks the
 * presenter for the user's quota, and the presenter answers through updateUserLimit or
 * showErrorMsg; otherwise the logged-out panel is shown. Menu rows come from the setting_item
 * array and are handled in onItemClick according to their clickId. A LogoutEvent received through
 * the subscriber method switches the panel back to the logged-out state.
 */
package com.zenvivo.recorder.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseRecycler
import com.zenvivo.recorder.base.mvp.BasePresenterActivity
import com.zenvivo.recorder.bp.AppDataUtils
import com.zenvivo.recorder.entity.MenuItem
import com.zenvivo.recorder.entity.UserLimit
import com.zenvivo.recorder.event.LogoutEvent
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.sp.HexinSp
import com.zenvivo.recorder.ui.adapter.SettingAdapter
import com.zenvivo.recorder.ui.contract.SettingContract
import com.zenvivo.recorder.ui.pre.SettingPresenter
import com.zenvivo.recorder.ui.widget.ToastDialog
import com.zenvivo.recorder.util.extension.getMenus
import com.zenvivo.recorder.util.extension.jump
import com.zenvivo.recorder.view.activity.WebViewActivity
import com.zenvivo.recorder.view.widget.RecycleViewDivider

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.Subscribe

/**
 * 描述信息：设置界面
 */
class SettingActivity : BasePresenterActivity<SettingContract.Presenter>(), SettingContract.View,
    View.OnClickListener, BaseRecycler.Adapter.OnRecycleItemClickListener<MenuItem> {
    /**
     * The presenter is given this activity as its view, which is how its results come back to
     * updateUserLimit and showErrorMsg.
     */
    override fun initPresenter(): SettingContract.Presenter {
        return SettingPresenter(this)
    }

    /**
     * Both are set in initView and used again in onResume and logoutSuccess, so initView must have
     * run before either of those.
     */
    private lateinit var menuItems: MutableList<MenuItem>
    private lateinit var settingAdapter: SettingAdapter


    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView() {
        super.initView()

        //初始状态
        tv_title_content.text = "设置"

        //返回
        img_title_back.setOnClickListener(this)
        rl_unlogin.setOnClickListener(this)

        //初始化菜单列表
        val mgr = LinearLayoutManager(this)
        mgr.orientation = LinearLayoutManager.VERTICAL
        rv_set_list.layoutManager = mgr

        menuItems = getMenus(R.array.setting_item)
        settingAdapter = SettingAdapter(menuItems, this)
        settingAdapter.setOnItemCLickListener(this)

        rv_set_list.adapter = settingAdapter
        rv_set_list.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL))

    }

    override fun onResume() {
        super.onResume()

        if(AppStateProvider.getInstance().isLogin()){
            // The panels are switched only when the presenter replies, not here.
            mPresenter.getUserLimit()
        }else{
            //未登录
            rl_unlogin.visibility = View.VISIBLE
            rl_logined.visibility = View.GONE
        }

        //更新数据显示
        settingAdapter.notifyDataSetChanged()
    }

    //更新UI显示
    override fun updateUserLimit(userLimit: UserLimit?) {
        // The logged-in panel is shown before the quota is checked, and with a null quota both
        // values stay as "****". For example, timeUsed 3 and timeLimit 10 read "3 / 10 小时".
        rl_logined.visibility = View.VISIBLE
        rl_unlogin.visibility = View.GONE

        tv_storage_value.text = "****"
        tv_recognize_value.text = "****"

        //更新额度显示
        if (userLimit != null) {
            tv_storage_value.text = "${userLimit.timeUsed} / ${userLimit.timeLimit} 小时"
            tv_recognize_value.text = "${userLimit.timeUsedToday} / ${userLimit.timeLimitToday} 小时"
        }

        //更新用户信息
        tv_login_account.text = HexinSp.getData(HexinSp.USER_NAME, "")
    }

    //更新用户信息失败
    override fun showErrorMsg(msg: ErrorMsg?) {
        // On failure the logged-in panel is still shown, and only a toast says that the quota
        // could not be loaded.
        rl_logined.visibility = View.VISIBLE
        rl_unlogin.visibility = View.GONE

        ToastDialog.showImgText(this,"用户额度信息获取失败，请检查网络",R.drawable.ic_record_error_dialog,2000)
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by identity against the two views that were given this
        // listener.
        when (v) {
            //退出
            img_title_back -> {
                finish()
            }

            //未登录，点击前往登录
            rl_unlogin->{
                //未登录
                jump(LoginActivity::class.java)
            }
        }
    }

    override fun onItemClick(holder: BaseRecycler.ViewHolder, position: Int, t: MenuItem) {

        // 101 copies the row's right-hand text, 102 logs a feedback event and opens the feedback
        // page, 103 copies a fixed group number, and 105 opens the about screen; any other clickId
        // does nothing.
        when (t.clickId) {
            //复制右侧内容
            101 -> {
                copyToClipBoard(t.rightContent)
            }
            //意见反馈
            102 -> {
                AppDataUtils.uploadSimple("g_luyin_shezhi_fankui", getOpenTime())
                WebViewActivity.showWebWithUrl(this, "https://support.qq.com/product/YOUR_PRODUCT_ID")
            }
            //QQ群号
            103 -> {
                copyToClipBoard("123456789")
            }

            //关于我们
            105 -> {
                jump(AboutActivity::class.java)
            }
        }
    }

    //复制文本到剪切板
    private fun copyToClipBoard(content: String) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // The text is stored as plain text, so any string is
        // copied as it is.
        val clipData: ClipData = ClipData.newPlainText("Label", content)
        // This replaces whatever was on the clipboard before the success toast appears.
        clipboardManager.setPrimaryClip(clipData)

        ToastDialog.showImgText(this, "复制文本成功", R.drawable.ic_record_success_dialog, 2000)
    }

    //退出登录
    @Subscribe
    fun logoutSuccess(event: LogoutEvent) {
        //未登录
        rl_unlogin.visibility = View.VISIBLE
        rl_logined.visibility = View.GONE

        //更新数据显示
        settingAdapter.notifyDataSetChanged()
    }
}
