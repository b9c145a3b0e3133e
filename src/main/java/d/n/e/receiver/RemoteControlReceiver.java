/*
 * Receives remote-control broadcasts, logs each action, and on the jump action brings this app's
 * task forward. bringAppToFront finds the app's tasks by the package of each task's base activity.
 */
package d.n.e.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvivo.recorder.service.RecordingService;
import com.zenvivo.recorder.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 接收远程控制广播
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    /**
     * Held weakly so the receiver does not keep the service from being collected, which means
     * get() can return null.
     */
    public final WeakReference<RecordingService> serviceRef;

    public RemoteControlReceiver(RecordingService recordingService) {
        this.serviceRef = new WeakReference<>(recordingService);
    }

    /**
     * @param context 上下文
     * @Description 拉回到应用
     */
    @SuppressLint("MissingPermission")
    public final void bringAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 20 running tasks are returned. Each one whose base activity belongs to this
        // package is moved to the front together with the home activity.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        RecordingService recordingService = serviceRef.get();
        // The action is logged before it is matched, so actions that nothing handles are still
        // recorded.
        Log.i("RemoteControlReceiver", action);
        // 跳回应用
        if ("com.zenvivo.recorder.remote.control.recording_jump".equals(action)) {
            bringAppToFront(context);
        }
    }

}
