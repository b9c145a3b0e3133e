// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd:jsbridge, served only by JitPack)
// under the name the app's build gave it.
package modules.web.bridge.client;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class JsBridgeWebClient extends BridgeWebViewClient {

    public JsBridgeWebClient(BridgeWebView webView) {
        super(webView);
    }
}
