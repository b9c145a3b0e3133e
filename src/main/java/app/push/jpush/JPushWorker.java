/*
 * Drives the JPush library for PushManager. registerPush records the user id as the expected
 * alias, resumes a stopped service and, once a registration id exists, hands off to
 * PushMessageCenter, which calls back into setAlias and setTags. Two static alias fields gate
 * setAlias so that the library is only asked for the expected alias when it is not yet confirmed.
 * onAliasResult records a confirmed alias or retries after a timeout code, and unRegister clears
 * the confirmed alias. Every library call uses AppContext's context, and the alias state is
 * static, so all instances share it.
 */
package app.push.jpush;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import app.shared.base.AppContext;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.StringUtil;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import app.push.api.PushManager;
import app.push.api.PushMessageCenter;
import app.push.api.PushWorker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class JPushWorker implements PushWorker {

    /**
     * Alias the library last confirmed; empty until a success callback and again after unRegister.
     */
    public static String lastRegisterAlias = "";
    /**
     * Alias the latest registerPush expects, taken from the user id; setAlias ignores any other
     * alias.
     */
    public static String lastWillRegisterAlias = "";

    public static final Companion Companion = new Companion(null);

    /**
     * One callback object is reused for every alias request and forwards to onAliasResult.
     */
    public final TagAliasCallback aliasCallback =
            (result, alias, tags) -> {
                onAliasResult(result, alias, tags);
            };

    public static final void setLastRegisterAlias(String alias) {
        lastRegisterAlias = alias;
    }

    /**
     * Result 0 records the alias, 6002 and 6014 schedule a retry, and any other code is only
     * logged with no retry.
     */
    public static final void onAliasResult(int result, String alias, Set<String> tags) {
        if (result == 0) {
            String msg = "Set alias success, alias = " + alias;
            Intrinsics.checkNotNullExpressionValue(alias, "alias");
            // Storing it turns a later setAlias with the same alias into a no-op.
            lastRegisterAlias = alias;
            LogUtils.d("xx_push", msg);
        } else if (result != 6002 && result != 6014) {
            String msg = "Failed with errorCode = " + result + ", alias = " + alias;
            LogUtils.d("xx_push", msg);
        } else {
            // timeout: retry setting the alias after 10 seconds
            String msg =
                    "Failed to set alias and tags due to timeout. "
                            + "Try again after 10s, errorCode = " + result + ", alias = " + alias;
            LogUtils.d("xx_push", msg);
            // The retry passes through the setAlias gate again: if registerPush has meanwhile
            // switched the expected alias to another user, the retry for the old alias sends
            // nothing.
            ThreadPoolUtils.postDelayed(() -> retrySetAlias(alias), 10000L);
        }
    }

    /**
     * Goes through the manager's worker rather than this instance, so the gate in setAlias still
     * applies.
     */
    public static final void retrySetAlias(final String alias) {

        PushWorker worker = PushManager.getInstance().getWorker();
        if (worker != null) {
            Intrinsics.checkNotNullExpressionValue(alias, "alias");
            worker.setAlias(alias);
        }
    }

    /**
     * Tag results are only logged; a failure triggers no retry.
     */
    public static final void onTagsResult(int result, String alias, Set<String> tags) {
        if (result == 0) {
            LogUtils.d("xx_push", "JPushWorker--setTags: success");
        } else {
            String msg = "JPushWorker--setTags: failed and the responseCode = " + result;
            LogUtils.d("xx_push", msg);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Rejects null, then replaces the confirmed alias, which changes what setAlias treats as
         * already set.
         */
        public final void updateLastRegisterAlias(String alias) {
            Intrinsics.checkNotNullParameter(alias, "<set-?>");
            JPushWorker.setLastRegisterAlias(alias);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    @Override
    public void resumePush() {
        // Resumes only when the library reports the service as stopped.
        if (JPushInterface.isPushStopped(AppContext.getContext())) {
            JPushInterface.resumePush(AppContext.getContext());
        }
    }

    @Override
    public void init() {
        // Library debug logging is switched on regardless of PushManager's debug flag.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(AppContext.getContext());
    }

    @Override
    public void setTags(Set<String> tags) {
        Intrinsics.checkNotNullParameter(tags, "tags");
        JPushInterface.setTags(AppContext.getContext(), tags,
                (result, alias, resultTags) -> {
                    onTagsResult(result, alias, resultTags);
                });
    }

    @Override
    public void setAlias(String alias) {
        Intrinsics.checkNotNullParameter(alias, "alias");
        String msg =
                "JPushWorker--setAlias: lastRegisterAlias = " + lastRegisterAlias
                        + ", alias = " + alias + "， lastWillRegisterAlias = " + lastWillRegisterAlias;
        LogUtils.d("xx_push", msg);
        // only set the alias when it is new and matches the alias expected by the last register call
        if (!Intrinsics.areEqual(lastRegisterAlias, alias) && Intrinsics.areEqual(lastWillRegisterAlias, alias)) {
            // Example: confirmed alias empty, expected and requested alias both the user id, so
            // the request is sent; after the success callback, a second call with that id is
            // skipped.
            JPushInterface.setAlias(AppContext.getContext(), alias, aliasCallback);
        }
    }

    @Override
    public void registerPush(boolean unregister) {
        // true turns this call into unRegister and skips alias setup.
        if (unregister) {
            unRegister();
            return;
        }
        String userId = PushManager.getInstance().getUserId();
        Intrinsics.checkNotNullExpressionValue(userId, "getInstance().userId");
        // Set before any alias request so the gate in setAlias accepts this user id.
        lastWillRegisterAlias = userId;

        if (JPushInterface.isPushStopped(AppContext.getContext())) {
            JPushInterface.resumePush(AppContext.getContext());
        }
        String registrationID =
                JPushInterface.getRegistrationID(AppContext.getContext());
        LogUtils.d(
                "xx_push", "JPushWorker--register: registrationID = "
                        + registrationID);
        // With no registration id yet, no alias or tags are sent from here.
        if (StringUtil.isNotEmpty(registrationID)) {
            PushMessageCenter.instance.registerPush(registrationID);
        }
    }

    @Override
    public void unRegister() {
        JPushInterface.stopPush(AppContext.getContext());
        // Clearing the confirmed alias lets the next registration send the alias again.
        lastRegisterAlias = "";
    }
}
