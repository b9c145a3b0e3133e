/*
 * Drives the sign-in screen: it loads asset totals and sign-in dialog data, performs the sign-in
 * itself, and redeems gift pack codes. Each method reads the user id from UserSession at call time
 * and sends nothing when it is empty. The asset and dialog-data requests each have their own
 * in-flight flag, so calls made while one is pending are ignored; the flags are reset in both
 * callbacks. Every request runs on the io scheduler and is handled on the main thread. status_code
 * 1 with non-null data is the only success path, and each other outcome goes to an error or
 * message method on the view.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.AssetData;
import com.zenvivo.recorder.entity.RewardData;
import com.zenvivo.recorder.entity.SignInData;
import com.zenvivo.recorder.entity.SignInDialogData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.service.OtherApi;
import com.zenvivo.recorder.retrofit.service.StoreApi;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;

import app.earn.view.SignInPresenter;
import app.earn.view.SignInView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

// 签到页面的Presenter：加载用户资产、签到数据，处理签到与礼包兑换；未登录时不发请求
public final class EarnTimePresenter implements SignInPresenter {
    /**
     * Set from the time getUserAsset is sent until its onNext or onError runs, blocking
     * overlapping asset requests.
     */
    public boolean assetLoading;
    public final SignInView mView;
    /**
     * Same guard as assetLoading, but for the getSignInData request in setReminder.
     */
    public boolean signInLoading;
    public final Lazy storeService$delegate;
    public final Lazy otherService$delegate;

    public EarnTimePresenter(SignInView mView) {
        Intrinsics.checkNotNullParameter(mView, "mView");
        this.mView = mView;
        this.storeService$delegate = LazyKt.lazy(EarnStoreServiceProvider.INSTANCE);
        this.otherService$delegate = LazyKt.lazy(EarnOtherServiceProvider.INSTANCE);
    }

    public final OtherApi getOtherService() {
        Object value = otherService$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-mOtherService>(...)");
        return (OtherApi) value;
    }

    public final StoreApi getStoreService() {
        Object value = storeService$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-mStoreService>(...)");
        return (StoreApi) value;
    }

    public final SignInView getView() {
        return mView;
    }

    @Override // SignInPresenter
    public void loadSignInInfo() {
        // 网络联网
        String mToken = UserSession.Companion.getLazyInstance().getUserId();
        if (!assetLoading && !mToken.isEmpty()) {
            // Set before subscribing so a second call made while the request is pending returns
            // early without any callback.
            assetLoading = true;
            getStoreService().getUserAsset(mToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<AssetData>>() {
                @Override // NetObserver
                public void onError(ErrorMsg msg) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    // Both callbacks clear the flag before updating the view so the next call can
                    // retry.
                    assetLoading = false;
                    mView.hideSignInDialog();
                }

                @Override // NetObserver
                public void onNext(NetData<AssetData> data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    LogUtils.d(Intrinsics.stringPlus("EarnTimePresenter getUserAsset data=", data));
                    assetLoading = false;
                    if (data.status_code != 1) {
                        mView.hideSignInDialog();
                        return;
                    }
                    AssetData assetData = data.data;
                    if (assetData != null) {
                        // On success the view gets the coin total and time card total; every
                        // failure path hides the sign-in dialog instead.
                        mView.showSignInTotal(assetData.getAllCoinNumber(), assetData.getAllTimeCard());
                    } else {
                        mView.hideSignInDialog();
                    }
                }
            });
        }
    }

    @Override // SignInPresenter
    public void setReminder(boolean reminder) {
        // 网络联网
        String mToken = UserSession.Companion.getLazyInstance().getUserId();
        if (!signInLoading && !mToken.isEmpty()) {
            signInLoading = true;
            getStoreService().getSignInData(mToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<SignInDialogData>>() {
                @Override
                public void onError(ErrorMsg msg) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    signInLoading = false;
                    mView.showSignInError();
                }

                @Override
                public void onNext(NetData<SignInDialogData> data) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    LogUtils.d(Intrinsics.stringPlus("EarnTimePresenter getSignInData data=", data));
                    signInLoading = false;
                    if (data.status_code != 1) {
                        mView.showSignInError();
                        return;
                    }

                    SignInDialogData dialogData = data.data;
                    if (dialogData != null) {
                        mView.showSignInDialog(dialogData, reminder);
                    } else {
                        mView.showSignInError();
                    }
                }
            });
        }
    }

    @Override // SignInPresenter
    public void exchangeGiftPack(String code) {
        // No in-flight guard here, so repeated calls each send their own redemption request.
        Intrinsics.checkNotNullParameter(code, "code");
        // 网络联网
        String mUid = UserSession.Companion.getLazyInstance().getUserId();
        if (mUid.isEmpty()) {
            return;
        }
        getOtherService().exchangeGiftPack(mUid, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<RewardData>>() {
            @Override
            public void onError(ErrorMsg msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");

                // Network errors show the message from ErrorMsg, while server-side failures show
                // the response's status_msg.
                mView.showSignInMessage(msg.getStatus_msg());
            }

            @Override
            public void onNext(NetData<RewardData> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                // Logs only the payload, not the status fields of the wrapper.
                LogUtils.d(Intrinsics.stringPlus("EarnTimePresenter exchangeGiftPack data=", data.data));
                if (data.status_code != 1) {
                    mView.showSignInMessage(data.status_msg);
                    return;
                }

                RewardData rewardData = data.data;
                if (rewardData != null) {
                    mView.showSignInReward(rewardData.getRewardType(), rewardData.getRewardNumber());
                } else {
                    // A success code with no reward data still shows the server's status_msg
                    // rather than a reward.
                    mView.showSignInMessage(data.status_msg);
                }
            }
        });
    }

    @Override // SignInPresenter
    public void loadSignInHistory() {
        // 网络联网
        String mUid = UserSession.Companion.getLazyInstance().getUserId();
        if (mUid.isEmpty()) {
            return;
        }
        // The current time in milliseconds since the epoch is sent with the user id.
        getStoreService().signIn(mUid, System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<SignInData>>() {
            @Override
            public void onError(ErrorMsg msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                mView.showSignInFailed();
            }

            @Override
            public void onNext(NetData<SignInData> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                LogUtils.d(Intrinsics.stringPlus("EarnTimePresenter signIn data=", data));
                if (data.status_code != 1) {
                    mView.showSignInFailed();
                    return;
                }

                SignInData signInData = data.data;
                if (signInData != null) {

                    // Only signCheck == 1 shows the reward progress; every other outcome,
                    // including network errors, ends in showSignInFailed.
                    if (signInData.getSignCheck() == 1) {
                        // The view gets the reward type, the reward number and memberTimes from
                        // the response.
                        mView.showSignInProgress(signInData.getSignRewardType(), signInData.getSignRewardNumber(), signInData.getMemberTimes());
                    } else {
                        mView.showSignInFailed();
                    }
                } else {
                    mView.showSignInFailed();
                }
            }
        });
    }
}
