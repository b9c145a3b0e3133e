/*
 * Callback that receives each push message as a PushMessage; PushManager stores one.
 */
package app.push.api;

import app.push.api.model.PushMessage;

public interface PushMessageListener {
    void onPushMessage(PushMessage pushMessage);
}
