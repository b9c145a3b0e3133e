package app.recorder.modules.debug.listener;

import android.view.View;

import app.host.api.core.navigator.ThrioNavigator;

import java.util.HashMap;

/**
 * Native1Activity's first button: opens the demo Flutter page with a fixed parameter.
 */
public final class Btn1ClickListener implements View.OnClickListener {
    public static final Btn1ClickListener INSTANCE = new Btn1ClickListener();

    private Btn1ClickListener() {
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("k1", 1);
        ThrioNavigator.push("/biz1/flutter1", params);
    }
}
