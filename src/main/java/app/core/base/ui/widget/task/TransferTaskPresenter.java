/*
 * Fetches one page of tasks through the AudioApi service that RM creates, with the network call on
 * the io scheduler and the reply delivered on the main thread. A success reply (status_code 1 with
 * data) gives the view the total and the records; any other reply, and any error, becomes a toast.
 * Every path first dismisses the loading state and ends with onLoadComplete, so the view can
 * always stop its refresh indicator.
 */
package app.core.base.ui.widget.task;

import com.zenvivo.recorder.entity.PageQueue;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one page of the user's transcription tasks in one state (1 in progress, 2 finished) from
 * the server's task list and hands it to the view on the main thread.
 */
public class TransferTaskPresenter {
    public TransferTaskView view;

    public TransferTaskPresenter(TransferTaskView view) {
        this.view = view;
    }

    /**
     * page, pageSize and status go straight into getRecordListByState, with no range check here.
     */
    public void loadRecords(int page, int pageSize, int status) {
        RM.getInstance().create(AudioApi.class)
                .getRecordListByState(page, pageSize, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<PageQueue<TbRecordInfo>>>() {
                    @Override
                    public void onNext(NetData<PageQueue<TbRecordInfo>> data) {
                        view.dismissLoading();
                        // Both conditions are needed: a reply with status 1 but null data still
                        // takes the toast branch and shows status_msg.
                        if (data.status_code == 1 && data.data != null) {
                            view.setRecordListTotal(data.data.getTotal());
                            view.showRecords(data.data.getRecords());
                        } else {
                            view.showToast(data.status_msg);
                        }
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(ErrorMsg errorMsg) {
                        // Keeps the base NetObserver handling before this page's own clean-up.
                        super.onError(errorMsg);
                        view.dismissLoading();
                        view.showToast(errorMsg.getStatus_msg());
                        view.onLoadComplete();
                    }
                });
    }
}
