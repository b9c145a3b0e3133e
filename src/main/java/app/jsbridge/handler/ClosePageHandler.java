/*
 * Bridge handler named closePage that finishes the current activity, ignoring the data and never
 * answering the callback.
 */
package app.jsbridge.handler;

import app.jsbridge.handler.base.BaseJsHandler;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public class ClosePageHandler extends BaseJsHandler {
    @Override
    public String getName() {
        return "closePage";
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        getActivity().finish();
    }
}
