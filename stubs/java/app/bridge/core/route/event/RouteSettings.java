// Stand-in for the maker's renamed flutter_thrio navigator (no Maven registry serves it): a route's
// url and params, as carried in the Intent of the Activity that shows the route.
package app.bridge.core.route.event;

import java.util.HashMap;
import java.util.Map;

public final class RouteSettings {
    public static final Companion Companion = new Companion();

    private final String url;
    private final Map<String, Object> params;

    public RouteSettings(String url, Map<String, ?> params) {
        this.url = url;
        this.params = params == null ? null : new HashMap<String, Object>(params);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** The map that parse reads back. */
    public HashMap<String, Object> toArguments() {
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("url", url);
        arguments.put("params", params);
        return arguments;
    }

    public static final class Companion {
        private Companion() {
        }

        /** The settings in a map made by toArguments, or null when it has no url. */
        public RouteSettings parse(Map arguments) {
            Object url = arguments.get("url");
            if (!(url instanceof String)) {
                return null;
            }
            Object params = arguments.get("params");
            return new RouteSettings((String) url, params instanceof Map ? (Map<String, ?>) params : null);
        }
    }
}
