/*
 * Keeps one shared receiver for connectivity-change broadcasts and passes each change on to
 * registered listeners. register subscribes it to the connectivity action. onReceive then uses g.a
 * to choose a path: notifyConnected calls a() on every listener, and notifyDisconnected calls b().
 * The listener list is shared state guarded by the object's monitor, so adding, removing and
 * notifying never interleave across threads.
 */
package com.zenvivo.recognize.library.longSpeech.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvivo.recognize.library.longSpeech.e.e;
import com.zenvivo.recognize.library.longSpeech.e.g;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态广播接收
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    private static NetworkStatusReceiver instance;
    private List<a> listeners;
    /**
     * Starts true and is cleared by the first broadcast, so only that single delivery is dropped
     * for the whole life of the singleton.
     */
    private boolean ignoreFirst;

    private NetworkStatusReceiver() {
        this.listeners = new ArrayList<a>();
        this.ignoreFirst = true;
    }

    public static synchronized NetworkStatusReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStatusReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 不响应收到的第一次广播
        if (ignoreFirst) {
            ignoreFirst = false;
            return;
        }
        boolean isConnected = g.a(context);
        if (isConnected) {
            e.c("网络已连接");
            notifyConnected();
        } else {
            e.c("网络已断开");
            notifyDisconnected();
        }
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(NetworkStatusReceiver.getInstance(), intentFilter);
    }

    /**
     * 增加网络状态广播监听器
     *
     * @param listener listener
     */
    public synchronized void addListener(a listener) {
        if (listeners.contains(listener)) {
            return;
        }
        // contains compares with equals, so registering the same listener twice still notifies it
        // only once per change.
        listeners.add(listener);
    }

    /**
     * 移除网络状态广播监听器
     *
     * @param listener listener
     */
    public synchronized void removeListener(a listener) {
        listeners.remove(listener);
    }

    private synchronized void notifyConnected() {
        // The loop walks the live list, so a callback must not add or remove listeners while it
        // runs.
        for (a listener : listeners) {
            listener.a();
        }
    }

    private synchronized void notifyDisconnected() {
        for (a listener : listeners) {
            listener.b();
        }
    }
}
