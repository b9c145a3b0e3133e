package app.jsbridge.handler;

import app.jsbridge.handler.base.BaseJsHandler;

import d.f.b.a.d_2;

public class ClosePageHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "closePage";
    }

    @Override
    public void b(String data, d_2 function) {
        getActivity().finish();
    }
}
