/*
 * Hosts the login web page in a WebView and passes its results back to the app. initView sets the
 * WebView options and the chrome client before loading the page, then registers two named handlers
 * the page can call: one posts the login data as an event and opens the main screen, and the other
 * shows the privacy recall dialog. Back presses step through the web history before closing the
 * activity, and the title bar and progress bar follow the page as it loads.
 */
package com.zenvivo.recorder.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.BaseActivity
import com.zenvivo.recorder.event.LoginEvent
import com.zenvivo.recorder.ui.widget.PrivacyPolicyUtil
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.extension.jump

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus

/**
 * 描述信息：用户登录界面
 */
class LoginActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        super.initView()
        //初始化出来状态
        tv_title_content.text = "登录"
        //返回点击事件
        img_title_back.setOnClickListener {
            goBack()
        }

        initDefaultWebSettings()
        initClient()

        //加载资源
        wv_web.loadUrl("https://login.recorder-app.example/login?platform=phone&view=sound")
        //注册JSBridge
        initJsBridge()
    }

    /**
     * 返回处理
     */
    private fun goBack() {
        //优先处理webView的返回
        if (wv_web.canGoBack()) {
            wv_web.goBack()
        } else {
            //关闭页面
            finish()
        }
    }

    /**
     * 注册JsBridge
     */
    private fun initJsBridge() {
        //注册登录成功事件
        wv_web.registerHandler("loginSuccess") { data, _ ->
            LogUtils.d("登录成功")
            // The event is posted before the jump, so subscribers get the login data before the
            // main screen opens; this activity is not finished here.
            EventBus.getDefault().post(LoginEvent(data))
            this@LoginActivity.jump(MainActivity::class.java)
        }

        //用户不同意隐私协议注册
        wv_web.registerHandler("disagreePrivacy") { _, _ ->
            //弹出退出协议
            PrivacyPolicyUtil.getInstance().recallDialog(this@LoginActivity)
        }
    }

    /**
     * 设置WebChromeClient
     */
    private fun initClient() {

        wv_web.webChromeClient = object : WebChromeClient() {
            //监听进度条
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                LogUtils.d("进度:$newProgress")
                // The bar stays visible for every value below 100 and hides once loading reaches
                // 100.
                pb_web_loading_bar.progress = newProgress

                if (newProgress == 100){
                    pb_web_loading_bar.visibility = View.GONE
                }else{
                    pb_web_loading_bar.visibility = View.VISIBLE
                }
            }

            //获取网页标题
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                LogUtils.d("网页标题:$title")
                // This replaces the title set in initView with the page's own title.
                tv_title_content.text = title
            }
        }
    }

    /**
     * 初始化WebView设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initDefaultWebSettings() {
        //获取WebSettings
        val webSet = wv_web.settings

        //设置混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This setting only exists from API 21, which is why the version check is needed; it
            // lets the page load some non-HTTPS content inside an HTTPS page.
            webSet.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        }
        //网页支持JavaScript
        webSet.javaScriptEnabled = true
        //支持DomStorage
        webSet.domStorageEnabled = true
        //禁止缩放按钮
        webSet.displayZoomControls = false
        webSet.builtInZoomControls = false
        //正常字体
        webSet.textZoom = 100
        //加载图片
        webSet.loadsImagesAutomatically = true
        //支持双缩放
        webSet.useWideViewPort = true
        webSet.loadWithOverviewMode = true
    }

}
