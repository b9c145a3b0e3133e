// Stand-in for the maker's speech SDK (short variant) initializer, obfuscated as "a" in the SDK,
// which no package serves. It keeps the application id and key.
package com.zenvivo.recognize.library;

import android.content.Context;

public class a {

    public static Context context;
    public static String appId;
    public static String appKey;

    public static void a(Context context, String appId, String appKey) {
        a.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        a.appId = appId;
        a.appKey = appKey;
    }
}
