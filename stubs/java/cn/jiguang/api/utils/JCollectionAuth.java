// Stand-in for JiGuang's core SDK (cn.jiguang.sdk:jcore, not served by Maven Central): keeps the
// user's consent to data collection, which the JPush stand-in needs before it registers. An SDK
// call made before consent is kept and runs when consent is given.
package cn.jiguang.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class JCollectionAuth {

    public static final String PREFS_NAME = "jiguang_stand_in";
    private static final String KEY_AUTH = "collection_auth";
    private static final List<Runnable> WAITING = new ArrayList<>();

    public static void setAuth(Context context, boolean auth) {
        List<Runnable> ready = new ArrayList<>();
        synchronized (WAITING) {
            prefs(context).edit().putBoolean(KEY_AUTH, auth).apply();
            if (auth) {
                ready.addAll(WAITING);
                WAITING.clear();
            }
        }
        for (Runnable call : ready) {
            call.run();
        }
    }

    /**
     * The stand-in's own entry for the SDK's calls: true when consent is given; otherwise false, and
     * call runs once consent is given.
     */
    public static boolean authorizedOrLater(Context context, Runnable call) {
        synchronized (WAITING) {
            if (getAuth(context)) {
                return true;
            }
            WAITING.add(call);
            return false;
        }
    }

    public static boolean getAuth(Context context) {
        return prefs(context).getBoolean(KEY_AUTH, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
