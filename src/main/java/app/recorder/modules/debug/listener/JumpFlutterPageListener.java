/*
 * A stateless singleton click listener that pushes the Flutter route /biz1/flutter1 with an empty
 * parameter map, while Btn1ClickListener passes k1 to the same route.
 */
package app.recorder.modules.debug.listener;

import android.view.View;

import app.host.api.core.navigator.ThrioNavigator;

import java.util.HashMap;

/**
 * FlutterDemoActivity's button: opens the demo Flutter page.
 */
public final class JumpFlutterPageListener implements View.OnClickListener {
    public static final JumpFlutterPageListener INSTANCE = new JumpFlutterPageListener();

    private JumpFlutterPageListener() {
    }

    @Override
    public void onClick(View v) {
        ThrioNavigator.push("/biz1/flutter1", new HashMap<String, Object>());
    }
}
