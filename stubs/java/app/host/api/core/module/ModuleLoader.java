// Stand-in for the maker's Flutter module host (a renamed flutter_thrio, which no Maven registry
// serves): loads the root module by calling its hooks. No Flutter engine is started.
package app.host.api.core.module;

import android.app.Application;

import app.host.api.core.navigator.FlutterIntentBuilder;

public final class ModuleLoader {

    private static ThrioModule rootModule;
    private static Application application;
    private static boolean multiEngineEnabled;
    private static FlutterIntentBuilder flutterIntentBuilder;

    private ModuleLoader() {
    }

    public static void load(ThrioModule module, Application application, boolean multiEngine) {
        rootModule = module;
        ModuleLoader.application = application;
        multiEngineEnabled = multiEngine;
        ModuleContext moduleContext = new ModuleContext(application);
        module.onModuleInit(moduleContext);
        module.onModuleRegister(moduleContext);
    }

    public static ThrioModule getRootModule() {
        return rootModule;
    }

    /** The Application given to load, or null before it. */
    public static Application getApplication() {
        return application;
    }

    public static boolean isMultiEngineEnabled() {
        return multiEngineEnabled;
    }

    static void setFlutterIntentBuilder(FlutterIntentBuilder builder) {
        flutterIntentBuilder = builder;
    }

    /** The builder of the Activity that hosts Flutter pages, or null before one is registered. */
    public static FlutterIntentBuilder getFlutterIntentBuilder() {
        return flutterIntentBuilder;
    }
}
