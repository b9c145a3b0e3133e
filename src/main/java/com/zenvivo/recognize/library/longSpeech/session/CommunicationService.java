/*
 * Android service that holds the objects for talking to the server and exposes them through a
 * static instance. onCreate builds or reuses the a_2 manager and the b deliverer, wires a listener
 * built from this service into the manager, and hands the deliverer to it. Every public method
 * then forwards straight to one of those two objects. Callers reach the service through
 * getInstance, which returns null until the first onCreate.
 */
package com.zenvivo.recognize.library.longSpeech.session;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.zenvivo.recognize.library.longSpeech.c.g;
import com.zenvivo.recognize.library.longSpeech.e.e;
import com.zenvivo.recognize.library.longSpeech.session.a.b;
import com.zenvivo.recognize.library.longSpeech.session.b.a;
import com.zenvivo.recognize.library.longSpeech.session.b.c;

/**
 * 与 server 通信的 Service，以静态实例对外提供
 */
public class CommunicationService extends Service {

    // 当前运行的实例
    private static CommunicationService instance;

    private a_2 communicationManager;
    private b packageDeliverer;

    public static CommunicationService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        e.b("onCreate");
        // instance is never cleared in onDestroy, so a recreated service still sees the previous
        // one here and takes over its manager and deliverer instead of starting fresh.
        if (instance != null) {
            // 沿用旧实例的成员
            communicationManager = instance.communicationManager;
            packageDeliverer = instance.packageDeliverer;
            e.d("onCreate communicationService != null");
        }
        instance = this;

        e.d("communicationManager == null -> " + (communicationManager == null));
        // The listener is attached only when a new manager is made, so a reused manager keeps the
        // listener built from the older service.
        if (communicationManager == null) {
            communicationManager = new a_2();
            a listener = new a(this);
            communicationManager.a(listener);
            e.d("onCreate communicationManager == null");
        }
        if (packageDeliverer == null) {
            packageDeliverer = new b();
            e.d("onCreate packageDeliverer == null");
        }
        // Runs on every creation, including when both objects were reused.
        communicationManager.a(packageDeliverer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        e.b("onStartCommand");
        int i = 1;
        // targetSdkVersion >= 26 时返回 START_NOT_STICKY，否则 START_STICKY
        if (getApplicationInfo().targetSdkVersion >= 26) {
            i = 2;
            e.b("onStartCommand START_NOT_STICKY");
        }
        // The system restarts a sticky service with a null intent, so this path returns without
        // starting anything.
        if (intent == null) {
            e.b("onStartCommand return");
            return i;
        }
        String key = intent.getStringExtra("connect_recognize_key");
        // Starts only for the exact connect_recognize_flag extra, and only while g.a_3 is false.
        if ("connect_recognize_flag".equals(key) && !g.a_3) {
            e.b("onStartCommand recognize");
            startSynthesize();
        }
        return i;
    }

    public void startSynthesize() {
        e.b("initConnect synthesize");
        communicationManager.a(0);
    }

    public void sendData(byte[] cmd, byte[] data, int packet) {
        communicationManager.a(cmd, data, packet);
    }

    public void setMode(int state) {
        communicationManager.c(state);
    }

    public int queryState(int sessionId) {
        return communicationManager.d(sessionId);
    }

    public void startRecognize(c reportCallback) {
        communicationManager.a(0, reportCallback);
    }

    public void deliverPackage(com.zenvivo.recognize.library.longSpeech.d.a packageData) {
        packageDeliverer.a(packageData);
    }

    public void deliverMessage(com.zenvivo.recognize.library.longSpeech.d.c messageData) {
        packageDeliverer.a(messageData);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e.d("onDestroy");
    }
}
