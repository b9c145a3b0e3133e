package app.shared.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application so code without a Context of its own can reach one. Set once by
 * MyApplication.onCreate.
 */
public final class AppContext {

    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
