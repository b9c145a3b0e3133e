/*
 * Delivers a PushMessage to PushReceiver as a broadcast through the application context. The
 * message goes in the PUSH_DATA extra. The intent names the receiver class, so only that component
 * receives it.
 */
package app.push;

import android.content.Intent;

import com.zenvivo.recorder.modules.push.PushReceiver;

import app.shared.base.AppContext;
import app.push.api.model.PushMessage;

public final class PushSender {

    public static final PushSender instance = new PushSender();

    public void sendPushMessage(PushMessage pushMessage) {
        Intent intent = new Intent(AppContext.getContext(), PushReceiver.class);
        // The message must be Parcelable or Serializable for this putExtra overload, and the
        // receiver must read it back under the same key.
        intent.putExtra("PUSH_DATA", pushMessage);
        AppContext.getContext().sendBroadcast(intent);
    }

}
