// Stand-in for JiGuang's core SDK (cn.jiguang.sdk:jcore, not served by Maven Central): keeps the
// user's consent to data collection, which the JPush stand-in needs before it registers.
package cn.jiguang.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class JCollectionAuth {

    public static final String PREFS_NAME = "jiguang_stand_in";
    private static final String KEY_AUTH = "collection_auth";

    public static void setAuth(Context context, boolean auth) {
        prefs(context).edit().putBoolean(KEY_AUTH, auth).apply();
    }

    public static boolean getAuth(Context context) {
        return prefs(context).getBoolean(KEY_AUTH, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
