package app.recorder.modules.debug.listener;

import android.view.View;

import com.zenvivo.recorder.modules.debug.Native1Activity;

import app.host.api.core.navigator.ThrioNavigator;

import java.util.HashMap;

/**
 * Native1Activity's second button: counts its clicks on the activity and opens the second demo
 * Flutter page with the count.
 */
public final class Btn2ClickListener implements View.OnClickListener {
    private final Native1Activity activity;

    public Btn2ClickListener(Native1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setCount(activity.getCount() + 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", activity.getCount());
        ThrioNavigator.push("/biz2/flutter2", params);
    }
}
