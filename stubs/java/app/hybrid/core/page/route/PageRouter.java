// Stand-in for the maker's Flutter route opener under one of the names the app calls (a renamed
// flutter_thrio navigator push; no Maven registry serves it): opens a route through ThrioNavigator.
package app.hybrid.core.page.route;

import java.util.Map;

import app.host.api.core.navigator.ThrioNavigator;

public final class PageRouter {

    private PageRouter() {
    }

    public static void open(String url, Map<String, ?> params) {
        ThrioNavigator.push(url, params);
    }
}
