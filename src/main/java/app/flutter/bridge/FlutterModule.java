/*
 * Registers a module with the host navigation framework. On init it turns on navigator logging and
 * adds one Flutter intent builder whose pages open in FlutterRootThrioActivity.
 */
package app.flutter.bridge;

import android.app.Activity;

import com.zenvivo.recorder.flutter.FlutterRootThrioActivity;

import app.host.api.core.module.ModuleContext;
import app.host.api.core.module.ModuleFlutterIntentBuilder;
import app.host.api.core.module.ThrioModule;
import app.host.api.core.navigator.FlutterIntentBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Kept as one shared instance. onModuleRegister() does nothing, so all setup runs in onModuleInit().
 */
public final class FlutterModule extends ThrioModule implements ModuleFlutterIntentBuilder {
    /**
     * Created eagerly when the class loads, so every caller shares this one object.
     */
    public static final FlutterModule INSTANCE = new FlutterModule();

    @Override
    public void onModuleInit(@NotNull ModuleContext moduleContext) {
        this.setNavigatorLogEnabled(true);
        this.registerFlutterIntentBuilder(new FlutterModule.FlutterRootRoute());
    }

    /**
     * Delegates to the interface's default method; being public, it lets code outside onModuleInit
     * add more builders.
     */
    public void registerFlutterIntentBuilder(@NotNull FlutterIntentBuilder route) {
        ModuleFlutterIntentBuilder.super.registerFlutterIntentBuilder(route);
    }

    @Override
    public void onModuleRegister(@NotNull ModuleContext moduleContext) {
    }

    // Route whose pages are hosted by FlutterRootThrioActivity.
    public static final class FlutterRootRoute extends FlutterIntentBuilder {
        @NotNull
        @Override
        public Class<? extends Activity> getActivityClz() {
            return FlutterRootThrioActivity.class;
        }
    }
}
