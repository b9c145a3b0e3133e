/*
 * Shows a web page inside the app and opens it through Companion.start, which packs the URL and
 * title into a bundle that onParameterReceived reads back. initData sets up the WebView in a fixed
 * order: settings and a custom user agent, then JS bridge handlers from a static list shared by
 * all instances, then a bridge-aware client, and only then the load. Before loading, URLs tagged
 * for one of two partner apps get the user id and that app's install state appended. The inner
 * client cancels loads that fail the certificate check and hands download links to outside apps.
 */
package com.zenvivo.recorder.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zenvivo.android.b2c.privacy.plugin.sdk.PrivacyProxy;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.UmAgentUtils;

import modules.web.bridge.client.JsBridgeWebClient;
import app.ui.toast.ToastHelper;
import app.core2.UserSession;
import app.jsbridge.handler.UploadBuryPointHandler;
import app.jsbridge.handler.base.BaseJsHandler;
import app.ui.PrivacyPolicyHelper;

import java.util.ArrayList;
import java.util.List;

public final class BannerWebViewActivity extends BaseActivity {
    public static final Companion companion = new Companion();

    /**
     * Static and shared by every instance; the static block fills it once per process, and
     * registerBridgeHandlers registers each entry under the name the handler reports.
     */
    public static final List<BaseJsHandler> bridgeHandlers = new ArrayList<>();

    static {
        bridgeHandlers.add(new UploadBuryPointHandler());
    }

    public ProgressBar progressBar;
    public Toolbar toolbar;
    public ImageView toolbarBack;
    public TextView toolbarTitle;
    public BridgeWebView webView;
    public BridgeWebClient bridgeClient;

    /**
     * These keys must match the literals used in Companion.start, or onParameterReceived finds
     * nothing.
     */
    public final String urlKey = "web_url_key";
    public final String titleKey = "web_url_title";
    public final String showTitleBarKey = "web_show_title_bar";

    /**
     * Fallback page, kept only if no parameter bundle replaces it.
     */
    public String url = "file:///android_asset/error_page.html";
    public String errorUrl = "file:///android_asset/error_page.html";
    public String title = "悦录";
    public String appTag = "";

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.wv_web);
        progressBar = findViewById(R.id.pb_web_loading_bar);
        toolbarBack = findViewById(R.id.imvToolbarBack);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        toolbarTitle.setText(title);
    }

    @Override
    public void initData() {
        super.initData();
        configureWebSettings();
        registerBridgeHandlers();
        setupWebViewClient();
        loadUrlWithParams();
    }

    @Override
    public void onParameterReceived(Bundle bundle) {
        super.onParameterReceived(bundle);
        // String.valueOf turns a missing key into the literal text "null", so url and title are
        // never null afterwards.
        url = String.valueOf(bundle.getString(urlKey));
        title = String.valueOf(bundle.getString(titleKey));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebSettings() {
        WebSettings settings = webView.getSettings();

        // 仅允许被动混合内容（图片等），不加载HTTP脚本
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 基础设置
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // 禁用缩放控件
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);

        // 文本和图片处理
        settings.setTextZoom(100); // 正常文本大小
        settings.setLoadsImagesAutomatically(true);

        // 页面自适应
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 添加自定义User-Agent
        settings.setUserAgentString(buildUserAgent());
    }

    public final String buildUserAgent() {
        StringBuilder userAgent = new StringBuilder();

        // 用户隐私约束标识
        boolean privacyAgreed = PrivacyPolicyHelper.getInstance().isAgreed();
        String privacyAgree = privacyAgreed ? "TRUE" : "FALSE";
        userAgent.append("privacyAgree").append("/").append(privacyAgree).append(" ");

        // app版本
        String appVersion = "4.9.0";
        userAgent.append("version").append("/").append(appVersion).append(" ");

        // 平台标识
        userAgent.append("platform").append("/").append("Android");
        return userAgent.toString();
    }

    public final void registerBridgeHandlers() {
        for (BaseJsHandler handler : bridgeHandlers) {
            webView.registerHandler(handler.getName(), handler);
        }
    }

    public final void setupWebViewClient() {
        // 创建支持JS桥接的WebViewClient
        bridgeClient = new BridgeWebClient(webView);
        // Must run before loadUrlWithParams so that the first page is already handled by the
        // bridge client.
        webView.setWebViewClient(bridgeClient);
    }

    public final void loadUrlWithParams() {
        // Appending with "&" assumes the matched URL already has a query part, which the "app="
        // test implies.
        String userId = UserSession.Companion.getInstance().getUserId();
        // 为特定外链追加用户标识和对应应用的安装状态
        if (url.contains("app=kc")) {
            appTag = "appkc";
            UmAgentUtils.onEvent(this, "activity_banner_" + "appkc");
            boolean appInstalled = isAppInstalled("com.hexin.yuqing");
            // Example: "…?app=kc" with user id 42 and the app installed becomes
            // "…?app=kc&userId=42&isDownload=1".
            url = url + "&userId=" + userId + "&isDownload=" + (appInstalled ? 1 : 0);
            LogUtils.d("webLoadUrl" + url);
        } else if (url.contains("app=kds")) {
            appTag = "appkds";
            UmAgentUtils.onEvent(this, "activity_banner_" + "appkds");
            boolean appInstalled = isAppInstalled("com.hithink.scannerhd");
            url = url + "&userId=" + userId + "&isDownload=" + (appInstalled ? 1 : 0);
            LogUtils.d("webLoadUrl" + url);
        }
        webView.loadUrl(url);
    }

    /**
     * Only a missing package counts as not installed; any other exception from the lookup is not
     * caught and reaches the caller.
     */
    public final boolean isAppInstalled(String packageName) {
        try {
            PackageManager packageManager = getPackageManager();
            PrivacyProxy.getPackageInfo(packageManager, packageName, 0);
            return true; // 如果没有抛出异常，说明应用已安装
        } catch (PackageManager.NameNotFoundException e) {
            return false; // 应用未安装
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner_web_view;
    }

    /**
     * 帮助类
     */
    public static final class Companion {
        public Companion() {

        }

        public final void start(Context context, String url, String title) {
            Intent intent = new Intent(context, BannerWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url_key", url);
            bundle.putString("web_url_title", title);
            // Both strings travel inside one bundle under "parameter", and NEW_TASK lets a
            // non-activity context start this screen.
            intent.putExtra("parameter", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 自定义 WebClient（处理页面生命周期和 SSL 错误）
     */
    public final class BridgeWebClient extends JsBridgeWebClient {
        public BridgeWebClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书校验失败时不继续加载
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // 下载链接交给外部应用打开
            if (url.contains("download") || url.contains(".apk")) {
                openExternal(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public final void openExternal(String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Calls the enclosing activity's startActivity; if no app can handle the intent,
                // the catch shows a toast and logs instead of crashing.
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.show("下载失败，请尝试从应用市场安装对应软件！");
                LogUtils.e(e.toString());
            }
        }
    }
}
