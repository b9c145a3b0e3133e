package com.zenvivo.recorder.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.download.DownLoadListener;
import com.zenvivo.recorder.util.download.DownloadUtil;

import java.io.File;

import app.audio.StorageUtils;

/**
 * Downloads the APK at the "download_url" extra into the app's apk folder, shows the progress in a
 * foreground notification and opens the installer when the file is complete.
 */
public class DownLoadService extends Service {
    private static final String DOWNLOAD_CHANNEL_ID = "channel_10";
    private static final String DOWNLOAD_CHANNEL_NAME = "正在下载新版安装包";
    private static final int DOWNLOAD_SHOW_ID = 10;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService on O and later, so it must go to the foreground.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(DOWNLOAD_CHANNEL_ID,
                    DOWNLOAD_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID)
                .setContentTitle(DOWNLOAD_CHANNEL_NAME)
                .setSmallIcon(R.mipmap.ic_launcher);
        startForeground(DOWNLOAD_SHOW_ID, notification.build());

        String downloadUrl = intent == null ? null : intent.getStringExtra("download_url");
        if (TextUtils.isEmpty(downloadUrl)) {
            finishDownload();
            return START_NOT_STICKY;
        }
        final DownloadUtil downloadUtil = DownloadUtil.getInstance();
        downloadUtil.mDownloadUrl = downloadUrl;
        downloadUtil.mDownloadName = getString(R.string.app_name) + ".apk";
        downloadUtil.mDownloadPath = StorageUtils.getApkDir(this);
        downloadUtil.addDownloadListener(new DownLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                installApk(new File(downloadUtil.mDownloadPath, downloadUtil.mDownloadName));
                finishDownload();
            }

            @Override
            public void onPause(String content) {
            }

            @Override
            public void onProcess(int current, int progress) {
                // progress is the downloaded percentage.
                notification.setContentTitle(DOWNLOAD_CHANNEL_NAME + progress + "%");
                notificationManager.notify(DOWNLOAD_SHOW_ID, notification.build());
            }

            @Override
            public void onFail(String content) {
                finishDownload();
            }
        });
        downloadUtil.start();
        return START_NOT_STICKY;
    }

    private void installApk(File file) {
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(this, "com.zenvivo.recorder.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(file);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void finishDownload() {
        stopForeground(true);
        stopSelf();
    }
}
