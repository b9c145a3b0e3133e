/*
 * Fetches the templates for a given type from the remote abstract service and passes the result to
 * the attached view. The service proxy is created on first use through a Kotlin lazy holder, so
 * the retrofit manager is not touched until a request is made. The request runs on the IO
 * scheduler and its callbacks on the Android main thread, so the view is always called on the UI
 * thread.
 */
package app.earn.presenter;

import com.zenvivo.recorder.bean.AbsTemplateBean;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AbstractApi;

import app.earn.view.AbsTemplatePresenter;
import app.earn.view.AbsTemplateView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Collection;
import java.util.List;

public final class AbstractTemplatePresenter implements AbsTemplatePresenter {

    private final AbsTemplateView view;

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * proxy.
     */
    private final Lazy abstractService =
            LazyKt.lazy(() -> RM.getInstance().create(AbstractApi.class));

    public AbstractTemplatePresenter(AbsTemplateView mView) {
        this.view = mView;
    }

    public final AbstractApi getAbstractService() {
        return (AbstractApi) abstractService.getValue();
    }

    public final AbsTemplateView getView() {
        return view;
    }

    @Override
    public void getAbsTemplates(Integer type) {
        getAbstractService().getAbsTemplates(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<AbsTemplateBean>>>() {
                    @Override
                    public void onNext(NetData<List<AbsTemplateBean>> data) {
                        // Only status code 1 counts as success. Every other code, a null or empty
                        // list and a transport error all end in showEmptyState, so each response
                        // gives the view either a non-empty list or the empty state.
                        if (data.status_code == 1) {
                            Collection entities = data.data;
                            if (entities == null || entities.isEmpty()) {
                                getView().showEmptyState();
                            } else {
                                getView().showAbsTemplates(data.data);
                            }
                        } else {
                            getView().showEmptyState();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        getView().showEmptyState();
                    }
                });
    }
}
