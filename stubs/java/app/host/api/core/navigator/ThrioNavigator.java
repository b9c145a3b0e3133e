// Stand-in for the maker's Flutter module host (a renamed flutter_thrio, which no Maven registry
// serves): pushes a Flutter route by starting the host Activity that the loaded module names,
// with the route in the Intent.
package app.host.api.core.navigator;

import android.app.Application;
import android.content.Intent;

import java.util.Map;

import app.bridge.core.route.event.RouteSettings;
import app.host.api.core.module.ModuleLoader;

public final class ThrioNavigator {
    /** Intent extra holding RouteSettings.toArguments() of the pushed route. */
    public static final String ROUTE_SETTINGS = "NAVIGATION_ROUTE_SETTINGS";

    private ThrioNavigator() {
    }

    public static void push(String url, Map<String, ?> params) {
        Application application = ModuleLoader.getApplication();
        FlutterIntentBuilder builder = ModuleLoader.getFlutterIntentBuilder();
        if (application == null || builder == null) {
            throw new IllegalStateException("No Flutter host Activity: ModuleLoader.load has not run");
        }
        Intent intent = new Intent(application, builder.getActivityClz());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ROUTE_SETTINGS, new RouteSettings(url, params).toArguments());
        application.startActivity(intent);
    }
}
