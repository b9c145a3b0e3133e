package app.flutter.bridge;

import android.app.Activity;

import com.zenvivo.recorder.flutter.FlutterRootThrioActivity;

import d.h.a.a.e.a;
import d.h.a.a.e.b_2;
import d.h.a.a.e.l;
import d.h.a.a.f.e_2;

import org.jetbrains.annotations.NotNull;

/**
 * Kept as one shared instance. a() does nothing, so all setup runs in h().
 */
public final class FlutterModule extends l implements b_2 {
    public static final FlutterModule INSTANCE = new FlutterModule();

    @Override
    public void h(@NotNull a moduleContext) {
        this.k(true);
        this.n(new FlutterModule.FlutterRootRoute());
    }

    public void n(@NotNull e_2 route) {
        b_2.a.a(this, route);
    }

    @Override
    public void a(@NotNull a moduleContext) {
    }

    // Route whose pages are hosted by FlutterRootThrioActivity.
    public static final class FlutterRootRoute extends e_2 {
        @NotNull
        @Override
        public Class<? extends Activity> b() {
            // The returned class must be an Activity subclass.
            return FlutterRootThrioActivity.class;
        }
    }
}
