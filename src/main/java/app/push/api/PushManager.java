/*
 * Process-wide entry point for push registration: a lazily created singleton owns one JPushWorker,
 * a config chosen by the debug flag, the user id and an optional message listener. register()
 * hands off to the worker. JPushWorker and PushMessageCenter read the user id and the worker back
 * through getInstance(), so the singleton must exist before those paths run. The registered flag
 * is the only state that switches later register() calls from registering to resuming.
 */
package app.push.api;

import android.content.Context;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;

import app.push.config.DebugPushConfig;
import app.push.config.DefaultPushConfig;
import app.push.jpush.JPushWorker;

public class PushManager {
    /**
     * Double-checked locking: volatile lets threads that skip the synchronized block see a fully
     * constructed instance.
     */
    public static volatile PushManager instance;

    public String userId = "idiyun_prod";

    public boolean isDebug = false;

    public PushMessageListener listener;

    public PushConfig config;

    public PushWorker worker;

    public boolean authorized = false;

    public boolean registered = false;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void log(String msg) {
        Log.d("PushManager --> ", msg);
    }

    public PushMessageListener getListener() {
        return listener;
    }

    public PushWorker getWorker() {
        return worker;
    }

    public String getUserId() {
        return userId;
    }

    // the first call registers, later calls only resume the push service
    public void register() {
        if (registered) {
            worker.resumePush();
            log("onRegister");
        } else {
            registered = true;
            // Passing false makes the worker register rather than stop.
            worker.registerPush(false);
            log("register");
        }
    }

    /**
     * isDebug is still false here, so config starts as DefaultPushConfig until setDebugMode(true)
     * runs.
     */
    public PushManager() {
        this.worker = new JPushWorker();
        initConfig();
    }

    public void setAuth(Context context, boolean auth) {
        JCollectionAuth.setAuth(context, auth);
    }

    public final void initConfig() {
        if (this.isDebug) {
            this.config = new DebugPushConfig();
        } else {
            this.config = new DefaultPushConfig();
        }
    }

    public void setListener(PushMessageListener listener) {
        this.listener = listener;
    }

    public void setDebugMode(boolean debugMode) {
        this.isDebug = debugMode;
        initConfig();
    }

    /**
     * Stops the worker but leaves registered true, so a later register() resumes instead of
     * registering again.
     */
    public void unregisterPush() {
        worker.unRegister();
        log("unRegister");
    }
}
