/*
 * Requests one page of the signed-in user's time cards from the user service and hands the cards
 * and the total count to the TimeCardView. The service proxy is created lazily on first call. The
 * request runs on the IO scheduler and its result arrives on the main thread. Paging state is kept
 * by the caller, which supplies the page number, page size and status on each call.
 */
package app.earn.presenter;

import com.zenvivo.recorder.bean.TimeCardBean;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.UserApi;
import com.zenvivo.recorder.util.LogUtils;

import app.core2.UserSession;
import app.earn.view.TimeCardPresenter;
import app.earn.view.TimeCardView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class TimeCardListPresenter implements TimeCardPresenter {

    private final TimeCardView view;

    private final Lazy userService = LazyKt.lazy(() -> RM.getInstance().create(UserApi.class));

    public TimeCardListPresenter(TimeCardView mView) {
        this.view = mView;
    }

    public final UserApi getUserService() {
        return (UserApi) userService.getValue();
    }

    public final TimeCardView getView() {
        return view;
    }

    @Override
    public void loadTimeCards(int pageNumber, int pageSize, int status) {
        // An empty user id ends the call before any request, without any view call.
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (userId.length() == 0) {
            return;
        }
        // The three paging arguments are forwarded unchanged, and no range check is made here.
        getUserService().getTimeCardList(userId, pageNumber, pageSize, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<TimeCardBean>>() {
                    @Override
                    public void onNext(NetData<TimeCardBean> data) {
                        LogUtils.d("TimeCardListPresenter getProductList data=" + data);
                        if (data.status_code == 1) {
                            // result records whether showTimeCards ran, so exactly one of
                            // showTimeCards and showTimeCardEmpty is called per response. The card
                            // array and the total are passed as the entity holds them, even if the
                            // array is empty.
                            Unit result = null;
                            TimeCardBean entity = data.data;
                            if (entity != null ) {
                                getView().showTimeCards(entity.getArray(), entity.getTotal());
                                result = Unit.INSTANCE;
                            }
                            if (result == null) {
                                getView().showTimeCardEmpty();
                            }
                        } else {
                            // A non-success code and a transport error both end in the same empty
                            // state, with no error detail for the view.
                            getView().showTimeCardEmpty();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().showTimeCardEmpty();
                    }
                });
    }
}
