package app.jsbridge.handler.base;

import android.app.Activity;

import com.zenvivo.recorder.util.ActivityManager;

public abstract class BaseJsHandler implements d.f.b.a.a, NamedAction {

    public Activity getActivity() {
        return ActivityManager.getInstance().currentActivity();
    }
}
