/*
 * Builds and shows the ongoing notification used while RecordPlayService plays audio. The store
 * flag is read once in the constructor; when it is off, every method returns at once and nothing
 * is built. Each playback state change updates the play or pause icon on both the collapsed and
 * expanded views, rebinds the button's broadcast, and posts the notification again through
 * startForeground. The service is held through a weak reference, and every call reads it with
 * get().
 */
package app.play.notice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.core.storage.MmkvHelper;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.play.core.RecordPlayService;
import com.zenvivo.recorder.util.Log;

import java.lang.ref.WeakReference;

public class PlayNoticeComponent {
    /**
     * The same id is used for startForeground and for cancel, so the notification is always
     * replaced rather than duplicated.
     */
    public final int notificationId = 11;
    public final boolean enabled;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews collapsedViews;
    public RemoteViews expandedViews;
    public final WeakReference<RecordPlayService> serviceRef;
    public boolean playing;

    public PlayNoticeComponent(RecordPlayService service) {
        serviceRef = new WeakReference<>(service);
        // Because this is final, changing the setting has no effect on an existing component; a
        // new one must be created.
        enabled = MmkvHelper.defaultStore().decodeBool("switch_show_play_notice");
        createNotification();
    }

    public final void bindPendingIntent(int resId, String action) {
        if (!enabled) {
            return;
        }
        Intent intent = new Intent(action);
        // PendingIntents are matched by intent and request code. The play and pause actions
        // therefore get separate entries, and FLAG_UPDATE_CURRENT refreshes an existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(serviceRef.get(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        collapsedViews.setOnClickPendingIntent(resId, pendingIntent);
        expandedViews.setOnClickPendingIntent(resId, pendingIntent);
        // Every rebinding posts the notification again, because RemoteViews changes appear only
        // once the notification is rebuilt and sent.
        showForeground();
    }

    public final void setIconResource(int resId, int drawable) {
        if (!enabled) {
            return;
        }
        collapsedViews.setImageViewResource(resId, drawable);
        expandedViews.setImageViewResource(resId, drawable);
    }

    public final void createNotification() {
        if (!enabled) {
            return;
        }
        RecordPlayService service = serviceRef.get();
        notificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is the package name with the id appended as text. For example, package
        // "a.b" gives "a.b11".
        String pkgName = service.getPackageName() + notificationId;

        // Channels exist only from Android O on; earlier versions use the builder without creating
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(pkgName, "播放音频", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        collapsedViews = new RemoteViews(service.getPackageName(),
                R.layout.notification_play_collapsed);
        expandedViews = new RemoteViews(service.getPackageName(),
                R.layout.notification_play_expanded);
        notificationBuilder = new NotificationCompat.Builder(service, pkgName);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // An ongoing notification cannot be swiped away by the user; only cancelNotification
        // removes it.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setCustomContentView(collapsedViews);
        notificationBuilder.setCustomBigContentView(expandedViews);
    }

    public void cancelNotification() {
        if (!enabled) {
            return;
        }
        // From N, stopForeground also removes the notification; before N, stopForeground(true) is
        // called and the notification is also cancelled by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            serviceRef.get().stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            serviceRef.get().stopForeground(true);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }
    }

    public void updatePlayState(int newState) {
        if (!enabled) {
            return;
        }
        // 1: 播放中
        playing = newState == 1;
        int drawable = R.drawable.ic_blue_play;
        String action = "com.zenvivo.recorder.remote.control.play";
        // Only state 1 shows the pause icon and sends the pause action. Every other state shows
        // play, so tapping the button asks for the opposite of the current state.
        if (playing) {
            drawable = R.drawable.ic_blue_pause;
            action = "com.zenvivo.recorder.remote.control.pause";
        }
        Log.i("PlayNoticeComponent", "当前播放 = " + (newState == 1));

        // The icon is set before the rebinding, so the repost in bindPendingIntent already carries
        // the new drawable.
        setIconResource(R.id.iv_push, drawable);
        bindPendingIntent(R.id.iv_push, action);
    }

    public final void showForeground() {
        if (!enabled) {
            return;
        }
        // Rebuilds the notification only if the manager or builder is missing, so a later call
        // still has a builder to post.
        if (notificationManager == null || notificationBuilder == null) {
            createNotification();
        }
        serviceRef.get().startForeground(notificationId, notificationBuilder.build());
    }
}
