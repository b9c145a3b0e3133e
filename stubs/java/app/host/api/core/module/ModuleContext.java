// Stand-in for the maker's Flutter module host (a renamed flutter_thrio, which no Maven registry
// serves): what a module is given while it is set up.
package app.host.api.core.module;

import android.app.Application;

public class ModuleContext {
    private final Application application;

    ModuleContext(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
