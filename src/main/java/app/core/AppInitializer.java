package app.core;

import android.app.Application;
import android.content.Context;

import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyResolver;
import com.zenvivo.recorder.BuildConfig;
import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.tracking.CbasConfig;
import app.tracking.core.EventProcessor;

/**
 * Starts what may only start once the user has agreed to the privacy policy. Called by
 * MyApplication.onCreate (consent already given), PrivacyPolicyHelper (consent just given) and
 * LoginSuccessHandler.
 */
public final class AppInitializer {

    public static final Companion Companion = new Companion();

    private static volatile AppInitializer instance;

    private AppInitializer() {
    }

    public static final class Companion {
        private Companion() {
        }

        public AppInitializer getInstance() {
            if (instance == null) {
                synchronized (AppInitializer.class) {
                    if (instance == null) {
                        instance = new AppInitializer();
                    }
                }
            }
            return instance;
        }

        public AppInitializer getLazyInstance() {
            return getInstance();
        }
    }

    /**
     * Lets the privacy SDK hand out guarded data (cached after the first read) now that consent is
     * given; the config registered in attachBaseContext allows nothing.
     */
    public void applyPrivacyConfig() {
        PrivacyResolver.updatePrivacyConfig(new PrivacyConfig.Builder()
                .setAllowLevel(PrivacyConfig.LEVEL_ALLOWED_CACHE)
                .build());
    }

    /**
     * Pre-initialises the analytics channel. The Umeng SDK that does it is not in the build, so
     * this only logs.
     */
    public void preInitChannel(Context context) {
        LogUtils.i("AppInitializer preInitChannel: analytics SDK not available");
    }

    /**
     * Starts the CBAS analytics upload: the trackers' flushed events are stored and uploaded to
     * ServerManager's CBAS address.
     */
    public void initCbas(Context context) {
        EventProcessor.start(new CbasConfig((Application) context.getApplicationContext(), MyApplication.appKey,
                context.getPackageName(), UserSession.Companion.getLazyInstance().getUserId(), BuildConfig.VERSION_NAME));
    }
}
