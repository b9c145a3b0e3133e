package app.core2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mmkv.MMKV;
import com.zenvivo.recorder.entity.UserInfo;

import org.greenrobot.eventbus.EventBus;

import app.core.storage.MmkvHelper;
import app.model.event.CacheInitializer;

/**
 * 当前登录用户。数据保存在 MMKV 的 USER_INFO（UserInfo 的 JSON）和 USER_ID 两个键下，
 * 由 AccountManager.saveUserInfo 写入。
 */
public final class UserSession {

    public static final String KEY_USER_INFO = "USER_INFO";
    public static final String KEY_USER_ID = "USER_ID";

    public static final Companion Companion = new Companion();
    /**
     * The same object as Companion, for callers that spell it in lower case.
     */
    public static final Companion companion = Companion;

    private static volatile UserSession instance;

    /**
     * The user parsed from cachedJson. It is kept so changes made through loadUserInfo() (for
     * example a new nickname) last until USER_INFO changes or the session is reset.
     */
    private UserInfo cachedUser;
    private String cachedJson;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return Companion.getInstance();
    }

    public static UserSession getLazyInstance() {
        return Companion.getLazyInstance();
    }

    private static MMKV store() {
        return MmkvHelper.defaultStore();
    }

    /**
     * Never null; empty when nobody is signed in.
     */
    public String getUserId() {
        String userId = store().decodeString(KEY_USER_ID, "");
        return userId == null ? "" : userId;
    }

    public boolean hasUserInfo() {
        return !TextUtils.isEmpty(store().decodeString(KEY_USER_INFO, ""));
    }

    /**
     * Never null. With no stored user, or a stored value that is not valid JSON, it returns an
     * empty UserInfo. A new USER_INFO value (a new sign-in) is picked up on the next call.
     */
    public synchronized UserInfo loadUserInfo() {
        String json = store().decodeString(KEY_USER_INFO, "");
        if (json == null) {
            json = "";
        }
        if (cachedUser == null || !json.equals(cachedJson)) {
            UserInfo user = null;
            if (!json.isEmpty()) {
                try {
                    user = new Gson().fromJson(json, UserInfo.class);
                } catch (JsonParseException e) {
                    user = null;
                }
            }
            cachedUser = user != null ? user : new UserInfo();
            cachedJson = json;
        }
        return cachedUser;
    }

    /**
     * Null when nobody is signed in.
     */
    public UserInfo getUserInfo() {
        return hasUserInfo() ? loadUserInfo() : null;
    }

    public UserInfo getCurrentUser() {
        return loadUserInfo();
    }

    /**
     * 清除本地保存的用户信息
     */
    public synchronized void resetSession() {
        store().remove(KEY_USER_INFO);
        store().remove(KEY_USER_ID);
        cachedUser = null;
        cachedJson = null;
    }

    /**
     * 退出登录：清除用户信息后在主线程发出 CacheInitializer 事件。可在任意线程调用。
     */
    public void logout() {
        resetSession();
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new CacheInitializer()));
    }

    /**
     * 立即退出登录：清除用户信息并在当前线程发出 CacheInitializer 事件。
     */
    public void logoutImmediately() {
        resetSession();
        EventBus.getDefault().post(new CacheInitializer());
    }

    public static final class Companion {

        private Companion() {
        }

        public UserSession getInstance() {
            if (instance == null) {
                synchronized (UserSession.class) {
                    if (instance == null) {
                        instance = new UserSession();
                    }
                }
            }
            return instance;
        }

        /**
         * The same single instance as getInstance(); it is created on first use.
         */
        public UserSession getLazyInstance() {
            return getInstance();
        }
    }
}
