/*
 * Shows one web page in a JavaScript-bridge WebView with a toolbar title, back button and loading
 * bar. showWebWithUrl puts the address in the intent; initData reads it, looks up the views,
 * applies settings that depend on that address and installs clients before loading it. The page
 * can call the disagreePrivacy handler to reopen the privacy dialog, and the toolbar follows the
 * page title except on the agreement and privacy pages.
 */
package com.zenvivo.recorder.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.ui.widget.PrivacyPolicyUtil;
import com.zenvivo.recorder.util.LogUtils;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra holding the page address; showWebWithUrl sets it and initData reads it.
     */
    public static final String WEB_URL_KEY = "web_url_key";
    public static final String WEB_URL_PREFIX = "http://www.recorder.example/";
    public static final String LOCAL_URL_PREFIX = "file:///android_asset/web/";
    public static final String YONGHUXIEYI_URL = WEB_URL_PREFIX + "agreement.html";
    public static final String YINSIXIEYI_URL = WEB_URL_PREFIX + "privacy.html";
    public static final String LHB_URL = "http://b2b-api.finance.example/b2bgw/resource/h5/private/CLIENT/latest/LongHuList/LongHuList/index.html#/lhb?ckey=YOUR_CKEY";
    public static final String FEEDBACK_URL = "https://support.qq.com/product/97961";

    private ProgressBar mWebLoadingProgressBar;
    private BridgeWebView mWebView;
    private ImageView mToolbarBack;
    private TextView mToolbarTitle;

    /**
     * Address this screen was opened with; it later decides text zoom and link handling.
     */
    private String mJumpUrl;

    @Override
    protected void initData() {
        // Order matters: mJumpUrl is read by setDefaultWebSettings, and the views must exist
        // before settings and clients are applied; a missing extra leaves mJumpUrl null, so the
        // startsWith call there throws.
        mJumpUrl = getIntent().getStringExtra(WEB_URL_KEY);
        findViews();
        setDefaultWebSettings();
        initWebView();

    }

    private void findViews() {
        mWebView = (BridgeWebView) findViewById(R.id.wvBridge);
        mWebLoadingProgressBar = (ProgressBar) findViewById(R.id.pbWebLoading);
        mToolbarBack = (ImageView) findViewById(R.id.imvToolbarBack);
        mToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setDefaultWebSettings() {
        WebSettings settings = mWebView.getSettings();
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        // Fixes text scaling at 100% regardless of the system font size, except that local file
        // pages below get 270%.
        settings.setTextZoom(100);
        settings.setLoadsImagesAutomatically(true);
        // -------------------自适应屏幕 适应 WebView 宽度-------------------
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        if (mJumpUrl.startsWith("file:///")) {
            settings.setTextZoom(270);
        }

    }

    private void initWebView() {
        // Called from page JavaScript under this name; the callback function is not invoked, so
        // the page gets no reply.
        mWebView.registerHandler("disagreePrivacy", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                PrivacyPolicyUtil.getInstance().recallDialog(WebViewActivity.this);
            }
        });

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.x("开始加载网页了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.x("网页加载结束");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.x("跳转链接:" + url);

                // Only on the feedback page do clicked links load in this same view; elsewhere the
                // bridge client sees the URL, but its return value is dropped.
                if (FEEDBACK_URL.equals(mJumpUrl)) {
                    view.loadUrl(url);
                } else {
                    super.shouldOverrideUrlLoading(view, url);
                }

                // Returning true means the WebView does not follow the link by itself.
                return true;
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("进度:" + newProgress);
                mWebLoadingProgressBar.setProgress(newProgress);
                // The bar shows while loading and is hidden once progress reaches 100.
                if (newProgress == 100) {
                    mWebLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mWebLoadingProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.d("网页标题:" + title);
                String displayTitle = title;
                // The agreement and privacy pages get fixed titles instead of the page's own;
                // matching is by exact URL, so any other address, even with an added query string,
                // keeps the page title.
                if (YONGHUXIEYI_URL.equals(view.getUrl())) {
                    displayTitle = "用户协议";
                } else if (YINSIXIEYI_URL.equals(view.getUrl())) {
                    displayTitle = "隐私政策";
                }
                mToolbarTitle.setText(displayTitle);
            }
        });

        mWebView.loadUrl(mJumpUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Entry point for opening a page; the address has to be non-null because the settings step
     * calls startsWith on it.
     */
    public static void showWebWithUrl(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_URL_KEY, url);
        context.startActivity(intent);
    }

    /**
     * Layout holding the views that findViews looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bridge_web_view;
    }
}
