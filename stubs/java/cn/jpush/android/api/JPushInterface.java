// Stand-in for JPush (cn.jiguang.sdk:jpush, not served by Maven Central). No push server is
// reached: the service state, the registration ID (made locally on the first init with collection
// consent, or when consent comes after an init) and the alias and tags are kept in
// SharedPreferences, and settings are answered from that state. A notification that a run pushes
// (showNotification, this stand-in's own entry, as the server's push would arrive) is shown as the
// service shows it; tapping it sends the app's receivers ACTION_NOTIFICATION_OPENED with the
// message's extras.
package cn.jpush.android.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.jiguang.api.utils.JCollectionAuth;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    private static final String CHANNEL_ID = "jpush_stand_in";

    private static final String TAG = "JPushInterface";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    /** JPush's code for an invalid (empty) alias or tag setting. */
    private static final int ERROR_INVALID_SETTING = 6001;
    /** JPush's code for a setting made while the service is stopped or not registered. */
    private static final int ERROR_PUSH_STOPPED = 6012;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(final Context context) {
        SharedPreferences prefs = prefs(context);
        if (!JCollectionAuth.authorizedOrLater(context, new Runnable() {
            @Override
            public void run() {
                init(context);
            }
        })) {
            log("init: no collection consent yet, registers once it is given");
            return;
        }
        if (prefs.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder id = new StringBuilder();
            for (byte b : bytes) {
                id.append(String.format("%02x", b));
            }
            prefs.edit().putString(KEY_REGISTRATION_ID, id.toString()).apply();
        }
        log("init: registrationID = " + prefs.getString(KEY_REGISTRATION_ID, ""));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        int code = check(prefs);
        if (code == 0 && (alias == null || alias.isEmpty())) {
            code = ERROR_INVALID_SETTING;
        }
        if (code == 0) {
            prefs.edit().putString(KEY_ALIAS, alias).apply();
        }
        answer(callback, code, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
        SharedPreferences prefs = prefs(context);
        int code = check(prefs);
        Set<String> kept = tags == null ? Collections.<String>emptySet() : new LinkedHashSet<>(tags);
        if (code == 0 && kept.contains("")) {
            code = ERROR_INVALID_SETTING;
        }
        if (code == 0) {
            prefs.edit().putStringSet(KEY_TAGS, kept).apply();
        }
        answer(callback, code, null, kept);
    }

    /**
     * A notification pushed to this device: shown unless push is stopped or not registered (then
     * it never arrives, and -1 is returned); tapping it sends ACTION_NOTIFICATION_OPENED to the
     * app's receivers. extras is the message's JSON extras. Returns the notification's id.
     */
    public static int showNotification(Context context, String msgId, String title, String alert, String extras) {
        if (check(prefs(context)) != 0) {
            log("notification " + msgId + " not delivered: push stopped or not registered");
            return -1;
        }
        int id = msgId.hashCode();
        String pkg = context.getPackageName();
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).addCategory(pkg).setPackage(pkg)
                .putExtra(EXTRA_MSG_ID, msgId).putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras).putExtra(EXTRA_NOTIFICATION_ID, id);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Push").build());
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(alert)
                .setContentIntent(tap).setAutoCancel(true).build());
        return id;
    }

    private static int check(SharedPreferences prefs) {
        if (prefs.getBoolean(KEY_STOPPED, false) || prefs.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            return ERROR_PUSH_STOPPED;
        }
        return 0;
    }

    private static void answer(final TagAliasCallback callback, final int code, final String alias,
            final Set<String> tags) {
        log("result " + code + ", alias = " + alias + ", tags = " + tags);
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, tags);
            }
        });
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(JCollectionAuth.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
