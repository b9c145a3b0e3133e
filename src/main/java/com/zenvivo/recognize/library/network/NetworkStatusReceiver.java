/*
 * Turns system connectivity-change broadcasts into connected or disconnected callbacks for a list
 * of listeners held by one lazily created shared receiver. register subscribes that shared
 * instance to CONNECTIVITY_ACTION. onReceive drops the first broadcast it gets, then checks the
 * current network and calls each listener in turn while holding the receiver's lock.
 */
package com.zenvivo.recognize.library.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.modules.recognize.library.network.NetworkStatusListener;
import app.modules.recognize.library.util.LogUtils;
import app.modules.recognize.library.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatusReceiver extends BroadcastReceiver {

    public List<NetworkStatusListener> listeners = new ArrayList<>();
    /**
     * Cleared by the first onReceive call, so the first broadcast after registration produces no
     * callbacks.
     */
    public boolean skipFirstEvent = true;
    public static NetworkStatusReceiver instance;

    public static synchronized NetworkStatusReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStatusReceiver();
        }
        return instance;
    }

    public synchronized void addListener(NetworkStatusListener listener) {
        // A listener already in the list is not added again, so it gets one callback per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final synchronized void notifyNetworkConnected() {
        for (NetworkStatusListener listener : listeners) {
            listener.onNetworkConnected();
        }
    }

    public final synchronized void notifyNetworkDisconnected() {
        for (NetworkStatusListener listener : listeners) {
            listener.onNetworkDisconnected();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (skipFirstEvent) {
            skipFirstEvent = false;
            return;
        }
        if (NetworkUtils.isNetworkConnected(context)) {
            LogUtils.i("网络已连接");
            notifyNetworkConnected();
        } else {
            LogUtils.e("网络已断开");
            notifyNetworkDisconnected();
        }
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers the shared instance rather than this object, so calling register on any
        // receiver wires up the singleton.
        context.registerReceiver(getInstance(), intentFilter);
    }
}
