// Stand-in for flutter_thrio's io.flutter.embedding.android.ThrioActivity (a pub package, not on
// any Maven registry): the FlutterActivity that hosts routed Flutter pages. It reads the route the
// navigator put in its Intent and asks the Dart side to push that page.
package io.flutter.embedding.android;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

import app.bridge.core.route.event.RouteSettings;
import app.host.api.core.navigator.ThrioNavigator;
import io.flutter.plugin.common.MethodChannel;

public class ThrioActivity extends FlutterActivity {
    /** Channel on which the host tells the Dart side which page to show. */
    public static final String NAVIGATOR_CHANNEL = "__thrio_app__";

    private RouteSettings routeSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(ThrioNavigator.ROUTE_SETTINGS);
        routeSettings = extra instanceof Map ? RouteSettings.Companion.parse((Map) extra) : null;
        if (routeSettings != null) {
            new MethodChannel(getFlutterEngine().getDartExecutor(), NAVIGATOR_CHANNEL)
                    .invokeMethod("push", routeSettings.toArguments());
        }
    }

    /** The route this Activity was started for, or null when it came without one. */
    public RouteSettings getRouteSettings() {
        return routeSettings;
    }
}
