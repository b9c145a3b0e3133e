/*
 * Shows one URL from the launch bundle in a JsBridge-enabled WebView. initView must run before
 * onParameterReceived, which uses the toolbar, and onParameterReceived must set url before
 * initData applies settings, registers the shared JavaScript handlers, installs the two client
 * callbacks and loads the page. One hard-coded page is sent as a form POST with user and device
 * details, and any other URL as a plain GET. The inner clients report load state, progress,
 * console messages and the toolbar title, and back presses walk the WebView history before
 * closing.
 */
package com.zenvivo.recorder.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.entity.UserInfo;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ServerManager;

import com.zenvivo.recorder.util.StringUtil;
import app.core2.UserSession;
import app.jsbridge.handler.ClosePageHandler;
import app.jsbridge.handler.DisagreeAndExitHandler;
import app.jsbridge.handler.DisagreePrivacyHandler;
import app.jsbridge.handler.GetCookiesHandler;
import app.jsbridge.handler.LoginSuccessHandler;
import app.jsbridge.handler.base.BaseJsHandler;
import app.ui.PrivacyPolicyHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private String url;
    private String title;
    private BridgeWebView webView = null; // 添加支持JsBridge的WebView
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * Static, so a listener set through setCloseListener applies to whichever instance is
     * destroyed next and stays set afterwards, firing again for later instances until it is
     * replaced.
     */
    private static OnCloseListener closeListener;
    /**
     * Kept as a field so onBackPressed can ask whether the page loaded without an error.
     */
    private CustomWebViewClient webViewClient;
    // 注册Js处理接口 使用DisagreePrivacyHandler
    private static List<BaseJsHandler> pageList = new ArrayList<>();

    static {
        // Built once per process. The same handler instances are registered into every new WebView
        // by registerHandlers, each under its own getName().
        pageList.add(new DisagreePrivacyHandler());
        pageList.add(new ClosePageHandler());
        pageList.add(new GetCookiesHandler());
          pageList.add(new LoginSuccessHandler());
          pageList.add(new DisagreeAndExitHandler());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        webView = (BridgeWebView) findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        ImageView closePage = findViewById(R.id.close_page);
        titleView = findViewById(R.id.title);
        closePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Settings, including JavaScript and the custom user agent, go in before anything loads.
        // Handlers are registered before the page starts, so bridge calls made during its first
        // load find them. The clients are installed before loadPage so that load's callbacks reach
        // CustomWebViewClient and the progress bar.
        configWebSettings();
        registerHandlers();
        setupWebClients();
        loadPage();
    }

    private void setupWebClients() {
        // BridgeWebViewClient is given the BridgeWebView so it can deliver bridge messages. The
        // instance is kept so onBackPressed can read the load result.
        webViewClient = new CustomWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        CustomWebChromeClient chromeClient = new CustomWebChromeClient();
        webView.setWebChromeClient(chromeClient);
    }


    private void registerHandlers() {
        if (pageList.isEmpty()) {
            return;
        }
        for (BaseJsHandler handler : pageList) {
            webView.registerHandler(handler.getName(), handler);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebSettings() {
        WebSettings settings = webView.getSettings();
        // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images, that
        // strict mode would block.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);//支持js
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        // Fixed at 100 percent so the system font-size setting does not rescale page text.
        settings.setTextZoom(100);
        settings.setLoadsImagesAutomatically(true);
        // Together with the next line, a page with a wide layout viewport starts zoomed out to fit
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Replaces the whole default user agent, so the page sees only the three slash-separated
        // fields from buildUserAgent.
        settings.setUserAgentString(buildUserAgent());
    }

    private void loadPage() {
        // Only this exact string gets the POST; the same page with a trailing slash or a query
        // string falls through to the plain GET below.
        if ("https://support.qq.com/product/YOUR_PRODUCT_ID".equals(url)) {
            UserInfo userInfo = UserSession.Companion.getLazyInstance().loadUserInfo();
            // Read from the session's stored user info at load time, so it describes the user
            // signed in when the page opens.
            String clientInfo = "{" +
                    "userName:" + userInfo.getUserName() +
                    "," + "userId:" + userInfo.getUserId() +
                    "}";
            String clientVersion = "4.9.0";
            String osVersion = Build.VERSION.RELEASE;
            // Brand and model are joined by a space, which form encoding turns into a plus sign.
            String os = Build.BRAND + " " + Build.MODEL;
            // Example body before encoding: "clientInfo=Android&clientVersion=4.9.0&osVersion=13&os=Brand
            // Model&customInfo={userName:abc,userId:12}". Values are URL-encoded.
            String postData = "clientInfo=Android" +
                    "&clientVersion=" + encodeFormValue(clientVersion) +
                    "&osVersion=" + encodeFormValue(osVersion) +
                    "&os=" + encodeFormValue(os) +
                    "&customInfo=" + encodeFormValue(clientInfo);
            // After encoding the body is plain ASCII, so the platform default charset used by
            // getBytes does not alter it.
            webView.postUrl(url, postData.getBytes());
        } else {
            webView.loadUrl(url);
        }
    }


    /**
     * Form-encodes with UTF-8: a space becomes + and { becomes %7B. Every Java runtime must
     * support UTF-8, so the raw-value fallback only satisfies the checked exception.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onBackPressed() {
        // History is consumed first, so closing is considered only once the WebView is back at its
        // first page.
        if (webView.canGoBack()) {
            Log.d(TAG, "mWebView.canGoBack() = true");
            webView.goBack();
        } else {
            Log.d(TAG, "mWebView.canGoBack() = false");
            // The page's script is asked to close only when url is non-null, contains the address
            // from removeAddressParams(4), and the load finished with no error reported; otherwise
            // the activity finishes directly.
            if (this.url != null && this.webViewClient.isPageLoadSuccessful()
                    && this.url.contains(ServerManager.getInstance().removeAddressParams(4))) {
                // The activity stays open here. It closes later only if the page reacts, such as
                // with a console message equal to closePage, which CustomWebChromeClient turns
                // into finish().
                webView.loadUrl("javascript:closePage()");
            } else {
                finish();
            }
        }
    }

    public static void start(Context context, String url) {
        startWithTitleBar(context, url, true);
    }

    public static void startWithTitleBar(Context context, String url, boolean showTitleBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle extras = new Bundle();
        // These keys are read back in onParameterReceived. No title key is written, so screens
        // started this way take their title from the page URL.
        extras.putBoolean("web_show_title_bar", showTitleBar);
        extras.putString("web_url_key", url);
        // All values travel in one nested Bundle under the parameter key, not as top-level intent
        // extras.
        intent.putExtra("parameter", extras);
        // Lets callers start this screen from a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setCloseListener(OnCloseListener cist) {
        closeListener = cist;
    }


    @Override
    public void onParameterReceived(Bundle parameter) {
        // A missing key reads as false, which hides the toolbar.
        boolean isShowTitle = parameter.getBoolean("web_show_title_bar");
        toolbar.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        url = parameter.getString("web_url_key");
        // Optional. When it is null or empty, onReceivedTitle derives the title from the current
        // URL.
        title = parameter.getString("web_url_title");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies whoever registered through setCloseListener, once for each destroyed instance.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private String buildUserAgent() {
        StringBuilder params = new StringBuilder();
        // Read once while the settings are configured, so agreeing to the privacy policy later
        // does not change the agent of a page that is already open.
        boolean isAgreed = PrivacyPolicyHelper.getInstance().isAgreed();
        String privacyFlag = isAgreed ? "TRUE" : "FALSE";
        String versionName = "4.9.0";
        String platform = "Android";

        // 使用 StringBuilder 构建用户代理字符串
        params.append("privacyAgree/")
              .append(privacyFlag)
              .append(" ")
              .append("version/")
              .append(versionName)
              .append(" ")
              .append("platform/")
              .append(platform);

        // For example, after agreement the result is privacyAgree/TRUE version/4.9.0
        // platform/Android.
        return params.toString();
    }

    private class CustomWebViewClient extends BridgeWebViewClient {

        /**
         * Both flags are only ever set, never cleared. After any reported error, including one for
         * a single subresource or a later navigation, isPageLoadSuccessful stays false for this
         * activity.
         */
        private boolean pageFinished = false;
        private boolean receivedError = false;

        public CustomWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        public boolean isPageLoadSuccessful() {
            return this.pageFinished && !this.receivedError;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Set by whichever page finishes first, whatever its URL.
            this.pageFinished = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            this.receivedError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时中止加载
            handler.cancel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading url:" + url);
            // This compares the activity's starting URL, not the link being followed; the
            // parameter url shadows the field.
            if ("https://support.qq.com/product/YOUR_PRODUCT_ID".equals(WebViewActivity.this.url)) {
                String clientInfo = url;
                // On that page every link loads in this same WebView and is reported as handled,
                // so the bridge client's own handling of the link is skipped.
                view.loadUrl(clientInfo);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar is hidden only at exactly 100 and shown again for any lower value, so a new
            // navigation makes it reappear.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.i(consoleMessage.message());
            String cm = consoleMessage.message();
            try {
                // Only an exact match closes the activity. The message still goes on to the
                // default handler below.
                if ("closePage".equals(cm)) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An explicit title from the launch bundle always wins; the title the page reports is
            // only logged.
            if (StringUtil.isNotEmpty(WebViewActivity.this.title)) {
                titleView.setText(WebViewActivity.this.title);
            } else {
                Log.i(TAG, "onReceivedTitle title:" + title);
                String url = view.getUrl();
                Log.i(TAG, "onReceivedTitle title:" + url);
                if (url == null) {
                    titleView.setText("");
                    return;
                }
                String t = "";
                try {
                    // Checked in order, so a URL containing both agreement and privacy gets the
                    // service-agreement title.
                    if (url.contains("agreement")) {
                        t = getString(R.string.title_service_agreement);
                    } else if (url.contains("privacy")) {
                        t = getString(R.string.title_privacy_protocol);
                    } else if (!ServerManager.getInstance().getAddress(2).equals(url)) {
                        if (url.contains("h5Reload.html")) {
                            t = "登录跳转中";
                        } else if (url.contains("tranSatisfaction")) {
                            t = getString(R.string.trans_satisfaction);
                        } else {
                            t = "悦录";
                        }
                    }
                } catch (Exception e) {
                    // 忽略异常，使用已取得的标题
                }
                titleView.setText(t);
            }
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}
