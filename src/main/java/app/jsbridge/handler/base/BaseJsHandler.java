/*
 * Common base for bridge handlers, pairing the BridgeHandler callback with a name and resolving
 * the activity ActivityManager reports as current.
 */
package app.jsbridge.handler.base;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;

import com.zenvivo.recorder.util.ActivityManager;

public abstract class BaseJsHandler implements BridgeHandler, NamedAction {

    public Activity getActivity() {
        return ActivityManager.getInstance().currentActivity();
    }
}
