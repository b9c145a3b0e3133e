// Stand-in for the maker's Flutter module host (a renamed flutter_thrio, which no Maven registry
// serves): a module that names the Activity hosting its Flutter pages.
package app.host.api.core.module;

import app.host.api.core.navigator.FlutterIntentBuilder;

public interface ModuleFlutterIntentBuilder {

    default void registerFlutterIntentBuilder(FlutterIntentBuilder builder) {
        ModuleLoader.setFlutterIntentBuilder(builder);
    }
}
