// Stand-in for the maker's Flutter route opener under the obfuscated name the app calls (a renamed
// flutter_thrio navigator push; no Maven registry serves it): opens a route through ThrioNavigator.
package d.h.a.a.f;

import java.util.Map;

import app.host.api.core.navigator.ThrioNavigator;

public final class u {

    private u() {
    }

    public static void e(String url, Map<String, ?> params) {
        ThrioNavigator.push(url, params);
    }
}
