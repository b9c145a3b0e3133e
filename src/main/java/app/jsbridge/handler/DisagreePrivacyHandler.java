/*
 * Bridge handler named disagreePrivacy that, like disagreeAndExit, shows the privacy policy dialog
 * over the current activity and ignores data and callback.
 */
package app.jsbridge.handler;

import app.jsbridge.handler.base.BaseJsHandler;

import app.ui.PrivacyPolicyHelper;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class DisagreePrivacyHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "disagreePrivacy";
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        PrivacyPolicyHelper.getInstance().showPolicyDialog(getActivity());
    }
}
