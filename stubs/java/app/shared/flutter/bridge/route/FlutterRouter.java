// Stand-in for the maker's Flutter route opener under one of the names the app calls (a renamed
// flutter_thrio navigator push; no Maven registry serves it): opens a route through ThrioNavigator.
package app.shared.flutter.bridge.route;

import java.util.Map;

import app.host.api.core.navigator.ThrioNavigator;

public final class FlutterRouter {

    private FlutterRouter() {
    }

    public static void open(String url, Map<String, ?> params) {
        ThrioNavigator.push(url, params);
    }
}
