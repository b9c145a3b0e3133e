/*
 * Loads the recordings of one listen folder from the server and combines them with local records
 * not yet synced, using the merging and record DAO inherited from RecordListPresenter. Results and
 * failures are both delivered to the BaseRecordView as a page, with a success flag.
 */
package app.earn.presenter;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbListenDao;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;
import com.zenvivo.recorder.util.IdeaCloudUtils;

import app.core2.UserSession;
import app.core.callback.BasePresenter;
import app.earn.view.BaseRecordView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ListenRecordPresenter extends RecordListPresenter implements BasePresenter {
    /**
     * Kept separately from the superclass copy because the callbacks need the BaseRecordView type.
     */
    public BaseRecordView recordView;

    public ListenRecordPresenter(BaseRecordView baseRecordView) {
        super(baseRecordView);
        recordView = baseRecordView;
    }


    public TbListenDao listenDao;

    /**
     * Created on first use from the view's context; if that throws, the application context is
     * used instead.
     */
    public TbListenDao getListenDao() {
        if (listenDao == null) {
            try {
                listenDao = new TbListenDao(recordView.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                listenDao = new TbListenDao(MyApplication.getAppContext());
            }
        }
        return listenDao;
    }


    /**
     * The sort rule and direction are read at request time, so changing them affects only the next
     * load.
     */
    public void loadListenRecords(TbListen tbListen, final int isFirst, int showType) {
        RM.getInstance().create(AudioApi.class).
                getListenRecordListByPage(tbListen.getMenuId(), IdeaCloudUtils.getSortRule(), IdeaCloudUtils.getSortWay(recordView.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<TbRecordInfo>>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        // The loading indicator is dismissed first on every path, so it never
                        // stays up after a response or error.
                        recordView.dismissLoading();
                        recordView.showWarningDialog(recordView.getContext().getString(R.string.network_not_connect_try_later));
                        // An empty page with the failure flag lets the view leave its loading
                        // state even when the network fails.
                        recordView.showRecordsPage(null, null, 0, false);
                    }

                    @Override
                    public void onNext(NetData<List<TbRecordInfo>> response) {
                        recordView.dismissLoading();
                        if (response.status_code == 1) {
                            // Only local records for this folder and the signed-in user are merged
                            // with the server list.
                            List<TbRecordInfo> notSyncList = getRecordDao().queryListenRecords(tbListen.getMenuId(), UserSession.Companion.getLazyInstance().getUserId());
                            List<TbRecordInfo> showList = mergeRecords(response.data, notSyncList);
                            recordView.showRecordsPage(showList, null, 0, true);
                        } else {
                            // A non-success status is shown like a network failure, but without
                            // the warning dialog.
                            recordView.showRecordsPage(null, null, 0, false);
                        }
                    }
                });
    }


}
