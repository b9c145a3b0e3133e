/*
 * Base for the app's screens, fixing the order in which each screen is set up and torn down.
 * onCreate prepares the window and content view, registers the activity with ActivityManager and
 * EventBus, and then calls the subclass hooks in sequence. onDestroy undoes those registrations.
 * When a page name is given, the page is timed between onResume and onPause. A single dialog field
 * means at most one loading dialog is tracked at a time, and any EventHelper event shows a login
 * prompt.
 */
package com.zenvivo.recorder.base

import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.model.event.EventHelper
import app.tracking.CbasTracker
import app.ui.toast.ToastDialog
import app.ui.toast.ToastFactory
import com.alipay.sdk.app.EnvUtils
import com.zenvivo.recorder.R
import com.zenvivo.recorder.util.ActivityManager
import com.zenvivo.recorder.util.IdeaCloudUtils
import com.zenvivo.recorder.util.PageTimer
import com.zenvivo.recorder.util.ServerManager
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : AppCompatActivity() {
    private var mLoadingDialog: ToastDialog? = null
    private var mContentView: View? = null
    private var startTime: Long = 0
    private var mFitsSystemWindows = true
    protected lateinit var mContext: Context
    private var mPageTimer: PageTimer? = null

    /**
     * Order matters here. Subclass hooks run as initBeforeCreate, initView, initViews,
     * onParameterReceived, initParams, handleExtras, initListeners, initListener, bindListeners,
     * initWatchers, initData.
     */
    override fun onCreate(bundle: Bundle?) {

        //页面计时器初始化
        if (!TextUtils.isEmpty(getPageName())) {
            // The timer exists only for a non-empty page name; with the default "" it stays null,
            // so onResume and onPause skip timing.
            mPageTimer = PageTimer(getPageName())
        }
        // The payment SDK's sandbox is selected before any setup, and only when the server manager
        // reports a test build.
        if (ServerManager.getInstance().isTest) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        }
        super.onCreate(bundle)
        // A window feature must be requested before any content view is set, so this call must
        // stay ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawableResource(R.color.shape_background)
        // initDataBinding is called only for pages that are not full screen; a page that sets its
        // own view there returns true so the layout id is not inflated as well.
        if (!isFullScreen() && !initDataBinding()) {
            setContentView(getLayoutId())
        }
//        验证是否支持状态栏透明
        if (isStatusBarTransparent()) {
            // The portrait lock and the transparent bar are applied only below API 26 or from API
            // 28 on; on API 26 and 27 only fitsSystemWindows is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                setStatusBarTransparent()
            }
            // This reads the first child of the content frame, so it must run after the content
            // view is set; if there is none, the safe call on the cached view does nothing.
            setFitSystemWindows(true)
        }
        // The push here is paired with finishActivity in onDestroy.
        ActivityManager.getInstance().pushActivity(this)
        mContext = this
        initBeforeCreate()
        startTime = System.currentTimeMillis()
        // Registration must happen before any hook that might post events, and it is paired with
        // unregister in onDestroy; jumpToLogin supplies the @Subscribe method that EventBus needs.
        EventBus.getDefault().register(this)
        initView()
        initViews()
        // The three bundle hooks run only when the intent carries a "parameter" bundle; otherwise
        // all three are skipped.
        val bundle = intent.getBundleExtra("parameter")
        if (bundle != null) {
            onParameterReceived(bundle)
            initParams(bundle)
            handleExtras(bundle)
        }
        initListeners()
        initListener()
        bindListeners()
        initWatchers()
        initData()
    }

    //指定是否使用透明状态栏，默认使用。
    protected open fun isStatusBarTransparent(): Boolean {
        return true
    }


    /**
     * 设置状态栏背景状态
     */
    private fun setStatusBarTransparent() {
        // From Lollipop on, the layout draws behind a transparent status bar with light-bar icon
        // styling and a black navigation bar; KitKat falls back to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            window.navigationBarColor = resources.getColor(R.color.black)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.navigationBarDividerColor = resources.getColor(R.color.black)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置是否全屏
     * 默认非全屏
     */
    open fun isFullScreen(): Boolean {
        return false
    }

    /**
     * A page whose content view comes from data binding sets it here and returns true.
     */
    open fun initDataBinding(): Boolean {
        return false
    }

    fun getOpenTime(): Long {
        return startTime
    }

    open fun initBeforeCreate() {}


    open fun getPageName(): String? {
        return ""
    }

    protected abstract fun getLayoutId(): Int

    open fun onParameterReceived(bundle: Bundle) {}

    protected open fun initView() {}

    open fun initViews() {}

    open fun initParams(bundle: Bundle) {}

    open fun handleExtras(bundle: Bundle) {}

    open fun initListeners() {}

    open fun initListener() {}

    open fun bindListeners() {}

    open fun initWatchers() {}

    protected open fun initData() {}

    fun getActivityContext(): Context {
        return this
    }

    open fun getContext(): Context {
        return this
    }

    //    显示默认的错误提示
    open fun showErrorToast(text: String) {
        ToastFactory.makeShortToast(this, text).show()
    }

    open fun showToast(text: String) {
        ToastFactory.makeShortToast(this, text).show()
    }

    open fun showHint(text: String) {
        ToastFactory.makeShortToast(this, text).show()
    }

    open fun hideLoading() {
        dismissLoading()
    }

    open fun showLoadingDialog(text: String) {
        showLoading(text)
    }

    //    隐藏之前的loading dialog
    open fun dismissLoading() {
        // This is a no-op when no dialog was made or when it is already hidden; the reference is
        // kept and then replaced by the next show.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }

    //显示加载中的对话框
    open fun showLoading(text: String) {
        // The old dialog is closed before its reference is overwritten, so it is not left on
        // screen with no handle to dismiss it.
        dismissLoading()
        mLoadingDialog = ToastFactory.makeProgressToast(this, text)
        if (mLoadingDialog != null) {
            mLoadingDialog!!.show()
        }
    }

    open fun showWarningDialog(text: String) {
        ToastFactory.makeWarningToast(this, text).show()
    }

    open fun showConfirmDialog(text: String) {
        ToastFactory.makeWarningToast(this, text).show()
    }

    //显示不可取消的等待框，直到 cancelToastDialog
    open fun showToastDialog(text: String) {
        dismissLoading()
        mLoadingDialog = ToastFactory.makeLoadingToast(this, text)
        mLoadingDialog!!.show()
    }

    open fun cancelToastDialog() {
        dismissLoading()
    }

    override fun onDestroy() {
        // Subclass resources are released first, while the activity is still registered, and
        // super.onDestroy runs last.
        releaseResources()
        dismissLoading()
        ActivityManager.getInstance().finishActivity(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //释放资源，例如广播等
    protected open fun releaseResources() {}

    /**
     * 设置内容视图的 fitsSystemWindows属性
     */
    private fun setFitSystemWindows(fitsSystemWindows: Boolean) {
        if (mContentView == null) {
            mContentView = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        }
        mContentView?.fitsSystemWindows = fitsSystemWindows
    }

    override fun onPause() {
        super.onPause()
        // The timer stops on every pause, and onResume restarts it, so each visible period is
        // timed.
        if (mPageTimer != null) { //页面计时结束
            mPageTimer!!.stop()
        }
        MobclickAgent.onPause(this)
    }


    override fun onResume() {
        super.onResume()
        // The show event and the timer start both depend on a non-empty page name.
        if (!TextUtils.isEmpty(getPageName())) {
            CbasTracker.trackShow(getPageName())
            //  页面计时开始
            if (mPageTimer != null) {
                mPageTimer!!.start()
            }
        }
        MobclickAgent.onResume(this)
    }


    /**
     * Every activity of this class between onCreate and onDestroy receives each posted
     * EventHelper, so several open screens can each show this prompt.
     */
    @Subscribe
    fun jumpToLogin(event: EventHelper) {
        AlertDialog.Builder(this).setTitle(
            getString(R.string.toast_login_tips)
        ).setMessage(
            getString(R.string.cancel)
        ).setPositiveButton(
            getString(R.string.login)
        ) { dialog: DialogInterface, _ ->
            IdeaCloudUtils.goLoginPage(this)
            // The dialog is dismissed after the login page has been requested.
            dialog.dismiss()
        }.setNegativeButton(getString(R.string.confirm)
        ) { dialog: DialogInterface, _ -> dialog.dismiss() }.show()
    }
}
