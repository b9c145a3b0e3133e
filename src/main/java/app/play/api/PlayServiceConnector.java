/*
 * Holds the shared state needed to talk to RecordPlayService. It keeps a map from each callback to
 * its ServiceConnection, plus one local broadcast receiver shared by all PlayerControl listeners.
 * startPlayback adds the control to the receiver, then binds it as the service callback. Rebinding
 * a callback first unbinds its previous connection. getInstance creates the instance on first use.
 */
package app.play.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvivo.recorder.play.core.RecordBroadcastReceiver;
import com.zenvivo.recorder.play.core.RecordPlayService;

import java.util.HashMap;

/**
 * 播放服务连接帮助类
 * <p>
 * 封装播放服务启动、关闭、绑定服务和接收广播
 */
public class PlayServiceConnector {

    public static PlayServiceConnector instance;
    /**
     * One connection per callback; binding the same callback again unbinds the earlier connection
     * first, so only the latest connection is kept.
     */
    public HashMap<PlayServiceCallback, ServiceConnection> connections = new HashMap<>();
    /**
     * Created and registered once; afterwards each call only adds another listener.
     */
    public RecordBroadcastReceiver receiver;

    public static PlayServiceConnector getInstance() {
        if (null == instance) {
            instance = new PlayServiceConnector();
        }
        return instance;
    }

    /**
     * 绑定播放服务
     *
     * @param context  上下文
     * @param callback 服务回调
     * @return 绑定用的Intent
     */
    public Intent bindPlayService(Context context, PlayServiceCallback callback) {
        Intent intent = new Intent(context, RecordPlayService.class);
        // This must run before createServiceConnection, because that call overwrites the map entry
        // for the callback. In the other order, the old connection would drop out of the map and
        // could never be unbound.
        unbindPlayService(context, callback);
        // BIND_AUTO_CREATE starts the service if it is not running, so binding alone is enough to
        // create it.
        context.bindService(intent, createServiceConnection(callback), Context.BIND_AUTO_CREATE);
        return intent;
    }

    public Intent startPlayback(Context context, PlayerControl control) {

        registerReceiver(context, control);
        // A PlayerControl is also a PlayServiceCallback, so one object gets both the broadcasts
        // and the binder.
        return bindPlayService(context, control);
    }

    public final ServiceConnection createServiceConnection(PlayServiceCallback callback) {
        ServiceConnection expect = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works only while the service runs in the same process and returns its
                // PlayBinder directly.
                PlayBinder binder = (PlayBinder) service;
                callback.onServiceBound(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                callback.onServiceUnbound();
            }
        };
        // Keys are compared with the callback's equals and hashCode, so an equal callback replaces
        // the stored connection.
        connections.put(callback, expect);
        return expect;
    }

    public void registerReceiver(Context context, PlayerControl control) {
        if (null == receiver) {
            receiver = new RecordBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zenvivo.recorder.receiver.prepare_play");
            intentFilter.addAction("com.zenvivo.recorder.receiver.start_play");
            intentFilter.addAction("com.zenvivo.recorder.receiver.pause_play");
            intentFilter.addAction("com.zenvivo.recorder.receiver.stop_play");
            intentFilter.addAction("com.zenvivo.recorder.receiver.complete_play");
            intentFilter.addAction("com.zenvivo.recorder.receiver.notice_play");
            intentFilter.addAction("com.zenvivo.recorder.receiver.audio_update");
            // The context is used only on this first registration; later calls ignore it.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        }
        receiver.addListener(control);
    }

    public void unregisterReceiver(Context context, PlayerControl control) {
        if (null != receiver) {
            // Only the listener is removed; the receiver stays registered with
            // LocalBroadcastManager for later listeners.
            receiver.removeListener(control);
        }
    }

    public void stopPlayService(Context context) {
        // Under Android's rules, a service that still has bound clients keeps running after
        // stopService until they unbind.
        context.stopService(new Intent(context, RecordPlayService.class));
    }

    /**
     * 解除绑定播放服务
     *
     * @param context  上下文
     * @param callback 服务回调
     */
    public void unbindPlayService(Context context, PlayServiceCallback callback) {
        ServiceConnection remove = connections.get(callback);
        if (null != remove) {
            // The entry is removed only after unbindService returns, so a call with an unknown
            // callback does nothing.
            context.unbindService(remove);
            connections.remove(callback);
        }
    }
}
