/*
 * Handles two invite actions for the signed-in user: redeeming an invite code for a reward, and
 * loading the user's invite info. Both use one lazily created invite service proxy, run their
 * request on the IO scheduler and report back on the Android main thread. Each method returns
 * silently, with no view call, when the session has no user id. Otherwise every outcome ends in
 * exactly one call on the InviteView.
 */
package app.earn.presenter;

import com.zenvivo.recorder.entity.InviteData;
import com.zenvivo.recorder.entity.ReceiveGiftData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.InviteApi;
import com.zenvivo.recorder.util.AppUtil;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.InvitePresenter;
import app.earn.view.InviteView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class ShareGiftPresenter implements InvitePresenter {

    private final InviteView view;

    private final Lazy inviteService = LazyKt.lazy(() -> RM.getInstance().create(InviteApi.class));

    public ShareGiftPresenter(InviteView mView) {
        this.view = mView;
    }

    public final InviteApi getInviteService() {
        return (InviteApi) inviteService.getValue();
    }

    public final InviteView getView() {
        return view;
    }

    @Override
    public void sendInvite(String inviteCode) {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (userId.length() == 0) {
            return;
        }
        // The fixed 7 is sent with every redeem request alongside the user id. The invite code is
        // passed through without any check.
        getInviteService().receiveGift(userId, inviteCode, 7)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<ReceiveGiftData>>() {
                    @Override
                    public void onNext(NetData<ReceiveGiftData> data) {
                        LogUtils.d("ShareGiftPresenter requestReceiveGift data=" + data.data);
                        if (data.status_code == 1) {
                            ReceiveGiftData item = data.data;
                            // A reward counts only when the status is 1, the payload is present
                            // and isReceiveSuccess is true. Any other case, including a transport
                            // error, calls showInviteEmpty.
                            if (item != null && item.isReceiveSuccess()) {
                                // A null duration is shown as 0, so a successful redeem without a
                                // duration still calls showInviteCount(0).
                                Integer duration = data.data.getDuration();
                                getView().showInviteCount(duration != null ? duration.intValue() : 0);
                            } else {
                                getView().showInviteEmpty();
                            }
                        } else {
                            getView().showInviteEmpty();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().showInviteEmpty();
                    }
                });
    }

    @Override
    public void loadInviteInfo() {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (userId.length() == 0) {
            return;
        }
        // The fixed "2" and the language type from AppUtil are sent along with the user id.
        getInviteService().getInviteData(userId, "2", AppUtil.getLanguageType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<InviteData>>() {
                    @Override
                    public void onNext(NetData<InviteData> data) {
                        LogUtils.d("ShareGiftPresenter requestData data=" + data.data);
                        if (data.status_code == 1) {
                            // result stays null only when the payload is missing. That way
                            // hideInviteLoading runs exactly when showInviteInfo did not, and each
                            // response reaches the view once.
                            Unit result = null;
                            InviteData entity = data.data;
                            if (entity != null) {
                                getView().showInviteInfo(data.data);
                                result = Unit.INSTANCE;
                            }
                            if (result == null) {
                                getView().hideInviteLoading();
                            }
                        } else {
                            // Failure codes and transport errors also only hide the loading state,
                            // and no error detail reaches the view.
                            getView().hideInviteLoading();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().hideInviteLoading();
                    }
                });
    }
}
