package app.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import app.push.PushSender;
import app.push.api.PushManager;
import app.push.api.PushMessageListener;
import app.push.api.model.PushMessage;

/**
 * Receives the push service's "notification opened" and hands the message to PushManager's
 * listener (MainActivity). With no listener (the app not started), it goes straight to
 * PushReceiver, which starts the app with it.
 */
public final class JPushOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        PushMessage message = new PushMessage();
        message.title = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.content = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        PushMessageListener listener = PushManager.getInstance().getListener();
        if (listener != null) {
            listener.onPushMessage(message);
        } else {
            PushSender.instance.sendPushMessage(message);
        }
    }
}
