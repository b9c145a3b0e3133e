/*
 * Hosts a web view with a JavaScript bridge and loads a URL passed in the arguments; a cancel icon
 * finishes the whole host activity. setListeners applies the settings, registers the bridge
 * handlers from the shared static list, installs the bridge client and only then loads the URL, so
 * that the page starts with its handlers and client already in place. The user agent string tells
 * the page about privacy consent, the app version and the platform.
 */
package app.keyword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import app.core2.BaseFragment;
import app.jsbridge.handler.ApplyTemplateHandler;
import app.jsbridge.handler.base.BaseJsHandler;
import app.ui.PrivacyPolicyHelper;

import com.zenvivo.recorder.R;

import java.util.ArrayList;
import java.util.List;

public final class WebViewFragment extends BaseFragment {
   public static final Companion Companion = new Companion();
   private static final String KEY_URL = "web_url_key";
   /**
    * Shared by every instance and filled once by the static initializer; each web view registers
    * all of these handlers.
    */
   public static final List<BaseJsHandler> jsHandlers = new ArrayList<>();
   public BridgeWebView mWebView;
   public ImageView mIvCancel;
   public String url;
   public WebViewFragment.BridgeWebViewClient mBridgeClient;

   static {
      jsHandlers.add(new ApplyTemplateHandler());
   }

   /**
    * Finishes the host activity rather than just removing this fragment; nothing happens when
    * there is no host.
    */
   public static final void onCancelClick(WebViewFragment fragment, View view) {
      Activity activity = fragment.getHostActivity();
      if (activity != null) {
         activity.finish();
      }

   }

   /**
    * Builds a string such as "privacyAgree/TRUE version/4.9.0 platform/Android", which fully
    * replaces the default user agent. Consent is read only when the settings are applied.
    */
   public final String getUserAgent() {
      StringBuilder userAgent = new StringBuilder();
      String privacyKey = "privacyAgree";
      String separator = "/";
      String space = " ";
      String agreed = PrivacyPolicyHelper.getInstance().isAgreed() ? "TRUE" : "FALSE";
      userAgent.append(privacyKey).append(separator).append(agreed).append(space).append("version").append(separator).append("4.9.0").append(space).append("platform").append(separator).append("Android");
      return userAgent.toString();
   }

   public final void initWebViewClient() {
      // The bridge client is bound to this web view, so bridge messages from the page go through
      // it.
      this.mBridgeClient = new WebViewFragment.BridgeWebViewClient(this.mWebView);
      this.mWebView.setWebViewClient(this.mBridgeClient);
   }

   public final void registerJsHandlers() {
      // Each handler is registered under the name it reports through getName, and the page calls
      // it by that name.
      for (BaseJsHandler jsHandler : jsHandlers) {
         this.mWebView.registerHandler(jsHandler.getName(), jsHandler);
      }

   }

   @SuppressLint({"SetJavaScriptEnabled"})
   public final void initWebSettings() {
      WebSettings webSettings = this.mWebView.getSettings();
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      webSettings.setJavaScriptEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setDisplayZoomControls(false);
      webSettings.setBuiltInZoomControls(false);
      webSettings.setTextZoom(100);
      webSettings.setLoadsImagesAutomatically(true);
      webSettings.setUseWideViewPort(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setUserAgentString(this.getUserAgent());
   }

   public final void loadWebUrl() {
      // When there is no URL in the arguments, nothing is loaded.
      String webUrl = this.url;
      if (webUrl != null) {
         this.mWebView.loadUrl(webUrl);
      }

   }

   @Override
   public int getLayoutResId() {
      return R.layout.fragment_web_view;
   }

   @Override
   public void setListeners() {
      super.setListeners();
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.url = arguments.getString(KEY_URL);
      }

      // The settings, handlers and client must all be set before the URL is loaded.
      this.initWebSettings();
      this.registerJsHandlers();
      this.initWebViewClient();
      this.loadWebUrl();
   }

   @Override
   public void initView(View view) {
      super.initView(view);
      this.mWebView = (BridgeWebView)view.findViewById(R.id.wv_template_page);
      this.mIvCancel = (ImageView)view.findViewById(R.id.iv_cancel);
      // The layout must contain iv_cancel, because the icon is used here without a null check.
      this.mIvCancel.setOnClickListener(clicked -> onCancelClick(this, clicked));
   }

   public static final class Companion {
      public Companion() {
      }

      public final WebViewFragment newInstance(String url) {
         WebViewFragment fragment = new WebViewFragment();
         Bundle args = new Bundle();
         args.putString(KEY_URL, url);
         fragment.setArguments(args);
         return fragment;
      }
   }

   /**
    * Bridge client for this fragment; its page-finished hook only passes through to the library's
    * client.
    */
   public final class BridgeWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {
      public BridgeWebViewClient(BridgeWebView webView) {
         super(webView);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         // Any certificate error cancels the request, so the page is not shown.
         handler.cancel();
         view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      }
   }
}
