// Stand-in for the maker's Flutter module host (a renamed flutter_thrio, which no Maven registry
// serves): base class of a module; ModuleLoader calls its hooks.
package app.host.api.core.module;

public abstract class ThrioModule {
    private boolean navigatorLogEnabled;

    /** First hook, run once when the module is loaded. */
    public void onModuleInit(ModuleContext moduleContext) {
    }

    /** Second hook, where a module registers its sub-modules. */
    public void onModuleRegister(ModuleContext moduleContext) {
    }

    public void setNavigatorLogEnabled(boolean enabled) {
        navigatorLogEnabled = enabled;
    }

    public boolean isNavigatorLogEnabled() {
        return navigatorLogEnabled;
    }
}
