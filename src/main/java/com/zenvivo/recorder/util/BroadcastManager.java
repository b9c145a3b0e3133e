/*
 * Builds one Intent through chained putExtra calls and sends it with LocalBroadcastManager, so
 * only receivers registered in this app's process get it.
 */
package com.zenvivo.recorder.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastManager {

    private final Intent mIntent;

    private BroadcastManager(String action) {
        mIntent = new Intent(action);
    }

    public static BroadcastManager newBroadcast(String action) {
        return new BroadcastManager(action);
    }

    public BroadcastManager putExtra(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public BroadcastManager putExtra(String key, Bundle value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public void send(Context context) {
        Log.e("发送广播 action = "+mIntent.getAction());
        // The same Intent object is sent on every call, so extras added after one send also go out
        // with the next.
        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
    }
}
