/*
 * An Android service that owns a CommunicationManager and a PackageDeliverer and exposes itself
 * through a static instance. onCreate reuses both objects from any earlier instance, otherwise
 * builds new ones, and then wires the deliverer into the manager. The public methods forward to
 * one of the two objects. onStartCommand starts a connection only when the intent carries the
 * expected extra, and binding is not supported.
 */
package com.zenvivo.recognize.library.session;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.modules.recognize.library.listener.PackageListener;
import app.modules.recognize.library.listener.StatusListener;
import app.modules.recognize.library.session.CommunicationManager;
import app.modules.recognize.library.session.delivery.PackageDeliverer;
import app.modules.recognize.library.session.message.MessagePackage;
import app.modules.recognize.library.session.message.ServiceCallback;
import app.modules.recognize.library.util.LogUtils;

public class CommunicationService extends Service {

    public static CommunicationService instance;
    public CommunicationManager communicationManager;
    public PackageDeliverer packageDeliverer;

    public static CommunicationService getInstance() {
        return instance;
    }

    public void setSessionStatus(int sessionStatus) {
        communicationManager.setSessionStatus(sessionStatus);
    }

    public void sendData(byte[] signature, byte[] sysData, int fileType) {
        communicationManager.sendData(signature, sysData, fileType);
    }

    public void startSynthesize() {
        LogUtils.d("initConnect synthesize");
        communicationManager.initConnect(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("onCreate");
        // When an earlier service instance is still referenced, its manager and deliverer carry
        // over instead of being rebuilt.
        if (instance != null) {
            communicationManager = instance.communicationManager;
            packageDeliverer = instance.packageDeliverer;
            LogUtils.e("onCreate communicationService != null");
        }
        // Replaced before the null checks, so getInstance returns this service from here on.
        instance = this;
        LogUtils.e("communicationManager == null -> " + (communicationManager == null));
        if (communicationManager == null) {
            communicationManager = new CommunicationManager();
            ServiceCallback communicationListener = new ServiceCallback(this);
            communicationManager.setServiceCallback(communicationListener);
            LogUtils.e("onCreate communicationManager == null");
        }
        if (packageDeliverer == null) {
            packageDeliverer = new PackageDeliverer();
            LogUtils.e("onCreate packageDeliverer == null");
        }
        // Set on every create, so a reused or new manager points at this service's deliverer.
        communicationManager.setPackageDeliverer(packageDeliverer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("onStartCommand");
        // Sticky restart is used only when the app targets below Android 8.0 (O). From O on, the
        // system is told not to recreate the service after killing it.
        int stickyDefine = START_STICKY;
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            stickyDefine = START_NOT_STICKY;
            LogUtils.d("onStartCommand START_NOT_STICKY");
        }
        // A sticky restart can deliver a null intent; in that case nothing is started.
        if (intent == null) {
            return stickyDefine;
        }
        String connectType = intent.getStringExtra("connect_recognize_key");
        // Any other or missing connect_recognize_key value leaves the connection untouched.
        if ("connect_recognize_flag".equals(connectType)) {
            LogUtils.d("onStartCommand synthesize");
            startSynthesize();
        }
        return stickyDefine;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it; other code
        // reaches it through getInstance.
        return null;
    }

    public void deliverPackage(MessagePackage pkg) {
        communicationManager.sendPackage(0, pkg);
    }

    public void setPackageListener(PackageListener packageListener) {
        packageDeliverer.setPackageListener(packageListener);
    }

    public void setStatusListener(StatusListener statusListener) {
        packageDeliverer.setStatusListener(statusListener);
    }
}
