/*
 * Sets the push alias and tags for the current user once JPushWorker has a registration id.
 * registerPush reads the user id from PushManager and, when it is non-empty, passes it and the
 * default tags to the manager's worker.
 */
package app.push.api;

import android.text.TextUtils;

import com.zenvivo.recorder.util.LogUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.Set;

public final class PushMessageCenter {

    public static final PushMessageCenter instance = new PushMessageCenter();

    /**
     * Builds a new set on every call, so callers may change it freely.
     */
    public final Set<String> getDefaultTags() {
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add("1.0.0");
        hashSet.add("Android");
        return hashSet;
    }

    public final void registerPush(String registrationID) {
        String userId = PushManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            Intrinsics.checkNotNullExpressionValue(userId, "userId");
            PushManager.getInstance().getWorker().setAlias(userId);
            PushManager.getInstance().getWorker().setTags(getDefaultTags());
        } else {
            LogUtils.d("xx_push", "PushMessageCenter--registerPush: userId is empty");
        }
    }
}
