// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, served only by JitPack): the WebViewClient
// that loads the page side of the bridge (window.WebViewJavascriptBridge) when a page finishes.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var n=window." + BridgeWebView.INTERFACE_NAME + ",h={},r={},d=null,id=0;"
            + "function call(name,data,cb){var c='';if(cb){c='js_cb_'+(++id);r[c]=cb;}"
            + "n.call(name,data==null?null:String(data),c);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(f){d=f;},"
            + "registerHandler:function(name,f){h[name]=f;},"
            + "callHandler:call,"
            + "send:function(data,cb){call(null,data,cb);},"
            + "_handleResponseFromNative:function(c,data){var f=r[c];if(f){delete r[c];f(data);}},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "var f=m.handlerName?h[m.handlerName]:d;if(!f){return;}"
            + "f(m.data,function(res){if(m.callbackId){n.respond(m.callbackId,res==null?null:String(res));}});}"
            + "};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.evaluateJavascript(BRIDGE_SCRIPT, null);
    }
}
