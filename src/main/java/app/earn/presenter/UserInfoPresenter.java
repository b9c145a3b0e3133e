/*
 * Loads three things for a UserLimitView: the current user's profile, their limit data and their
 * remaining time-card count. Unlike the other presenters, it holds no service fields and creates a
 * new service proxy from the retrofit manager on every call. loadUser is guarded by a loading
 * flag, so only one profile request is pending at a time. The other two methods have no such guard
 * and may overlap. All three requests run on the IO scheduler and deliver their results on the
 * Android main thread.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.AssetData;
import com.zenvivo.recorder.entity.User;
import com.zenvivo.recorder.entity.UserLimit;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;
import com.zenvivo.recorder.retrofit.service.UserApi;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.UserLimitPresenter;
import app.earn.view.UserLimitView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

public final class UserInfoPresenter implements UserLimitPresenter {

    private final UserLimitView view;

    /**
     * True from the moment loadUser sends a request until its onNext or onError runs. While it is
     * true, further loadUser calls are ignored.
     */
    private boolean loading;

    public UserInfoPresenter(UserLimitView view) {
        this.view = view;
    }

    public final UserLimitView getView() {
        return view;
    }

    @Override
    public void loadUser() {
        // A second call while a request is pending returns at once and is not queued, so two quick
        // calls produce one showUser.
        if (loading) return;
        loading = true;
        // As in MemberPresenter, an empty user id is not rejected and is sent as is.
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        RM.getInstance()
                .create(UserApi.class)
                .getUserInfo(userId, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<User>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        // The flag is cleared before the view call in both callbacks, so the next
                        // loadUser can proceed even if showUser throws.
                        loading = false;
                        getView().showUser(null);
                    }

                    @Override
                    public void onNext(NetData<User> t) {
                        loading = false;
                        if (t.status_code == 1) {
                            getView().showUser(t.data);
                        } else {
                            getView().showUser(null);
                        }
                    }
                });
    }

    @Override
    public void getUserLimit() {
        // No user id is sent and no session check is made for the limit request.
        RM.getInstance()
                .create(UserApi.class)
                .getUserLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<UserLimit>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        super.onError(msg);
                        Log.d("获取额度信息失败");
                        getView().showUserLimit(null);
                    }

                    @Override
                    public void onNext(NetData<UserLimit> t) {
                        // The payload is shown whatever the status code is, so a failed status
                        // passes along whatever data holds, possibly null. A transport error
                        // passes null explicitly.
                        super.onNext(t);
                        Log.d("获取额度信息成功");
                        getView().showUserLimit(t.data);
                    }
                });
    }

    @Override
    public void checkUserLimit() {
        // An empty user id ends the call with no request and no view call.
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (userId.length() == 0) {
            return;
        }
        RM.getInstance()
                .create(StoreApi.class)
                .getUserAsset(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<AssetData>>() {
                    @Override
                    public void onNext(NetData<AssetData> data) {
                        LogUtils.d("SettingPresenter getUserAsset data=" + data);
                        if (data.status_code == 1) {
                            Unit result = null;
                            AssetData entity = data.data;
                            if (entity != null) {
                                // Only the all-time-card count from the asset data is shown.
                                // result marks that it was shown, so showLimitEmpty runs only for
                                // a missing payload, a non-success code or an error.
                                getView().showRemainingCount(entity.getAllTimeCard());
                                result = Unit.INSTANCE;
                            }
                            if (result == null) {
                                getView().showLimitEmpty();
                            }
                        } else {
                            getView().showLimitEmpty();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().showLimitEmpty();
                    }
                });
    }
}
