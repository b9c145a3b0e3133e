/*
 * Starts two account requests through UserApi and saves user info locally. Each request is
 * subscribed on the IO scheduler and observed on the Android main thread. CheckDeleteObserver and
 * VirtualLoginObserver turn the responses into the caller's callback. saveUserInfo writes the JSON
 * string and the parsed user ID into MmkvHelper's default store.
 */
package app.account;

import com.google.gson.Gson;
import com.zenvivo.recorder.entity.UserInfo;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.UserApi;
import com.zenvivo.recorder.util.ServerManager;

import app.core.storage.MmkvHelper;
import app.core2.UserSession;
import com.zenvivo.recorder.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AccountManager {

    public static final AccountManager instance = new AccountManager();

    /**
     * 检查注销账号状态
     *
     * @param userId   用户ID
     * @param callback 回调,失败时返回-1
     */
    public void checkDeleteAccount(String userId, Function1<? super Integer, Unit> callback) {
        UserApi api = RM.getInstance().create(UserApi.class);
        // The callback runs on the main thread and gets the Integer chosen by CheckDeleteObserver,
        // with -1 for every failure path.
        api.checkDeleteAccountStatus(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CheckDeleteObserver(callback));
    }

    /**
     * 保存用户信息
     *
     * @param cookie 用户信息
     */
    public void saveUserInfo(String cookie) {
        // 保存用户数据
        UserInfo myUser = new Gson().fromJson(cookie, UserInfo.class);
        // Gson returns null for a null or empty string, so such input throws here, and malformed
        // JSON throws in fromJson. In both cases nothing is stored, because parsing comes before
        // both writes.
        myUser.splitInfo();
        // The input string itself is stored under USER_INFO, not a re-serialized object, and the
        // ID read from the parsed object goes under USER_ID.
        MmkvHelper.defaultStore().encode("USER_INFO", cookie);
        MmkvHelper.defaultStore().encode("USER_ID", myUser.getUserId());
    }

    /**
     * 虚拟登录
     */
    public void virtualLogin(final LoginCallback callback) {
        // The address and the stored cookie are read only for logging; neither value is passed to
        // the request.
        String url = ServerManager.getInstance().getAddress(0);
        LogUtils.d("url:" + url);
        // cookie 内容不写入日志
        Object cookie = UserSession.companion.getLazyInstance().loadUserInfo();
        LogUtils.d("cookie:" + (cookie != null ? "***" : null));

        UserApi userApi = RM.getInstance().create(UserApi.class);
        // The observer maps a true response body to onSuccess, and a false or null body or an
        // error to onFailure.
        userApi.virtualLogin().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VirtualLoginObserver(callback));
    }

    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }
}
