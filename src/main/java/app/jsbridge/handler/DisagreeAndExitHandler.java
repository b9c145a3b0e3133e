package app.jsbridge.handler;

import app.jsbridge.handler.base.BaseJsHandler;

import app.ui.PrivacyPolicyHelper;

import d.f.b.a.d_2;

public class DisagreeAndExitHandler extends BaseJsHandler {

    @Override
    public String getName() {
        return "disagreeAndExit";
    }

    @Override
    public void b(String data, d_2 function) {
        PrivacyPolicyHelper.getInstance().showPolicyDialog(getActivity());
    }
}
