/*
 * Each start command creates a new LogWindow and shows its floating button, so every start adds
 * one more button. Binding is not supported: onBind returns null.
 */
package com.zenvivo.recorder.util.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 启动日志窗口
 */
public class LogWindowService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        openLog();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void openLog() {
        LogWindow logWindow = new LogWindow(getApplicationContext());
        logWindow.showDebugView();
    }
}
