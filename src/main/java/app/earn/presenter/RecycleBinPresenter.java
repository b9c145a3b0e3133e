/*
 * Drives the recycle-bin screen through a RecordSearchView. It pages through recordings that were
 * deleted on the server, and it restores or permanently deletes a single recording by fileId. Each
 * request runs on the io scheduler with its callback on the main thread, and each callback
 * dismisses loading on both responses and errors. Nothing is written to the local database here;
 * results reach the view only through its search methods.
 */
package app.earn.presenter;

import android.text.TextUtils;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.PageQueue;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;

import app.core.callback.BasePresenter;
import app.core.storage.MmkvHelper;
import app.earn.view.RecordSearchView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RecycleBinPresenter implements BasePresenter {
    public RecordSearchView view;

    public RecycleBinPresenter(RecordSearchView view) {
        this.view = view;
    }

    /**
     * The sort rule and sort field are read from MMKV on every call, defaulting to "asc" and
     * "deleteTime" when unset. A pageSize of 0 returns without touching the view. On status_code 1
     * with a page, the total and the page's records go to the view. Other codes, or a null page,
     * only dismiss loading, and errors also show a failure dialog.
     */
    public void requestRecycleRecordList(final int pageNo, int pageSize) {
        if (pageSize == 0) {
            return;
        }
        String sortRule = MmkvHelper.defaultStore().decodeString("recycle_record_list_sort_rule", "asc");
        String sortWay = MmkvHelper.defaultStore().decodeString("recycle_record_list_sort_way", "deleteTime");
        Observable<NetData<PageQueue<TbRecordInfo>>> observable =
                RM.getInstance().
                        create(AudioApi.class)
                        .getRecycleStandRecordList(pageNo, pageSize, sortRule, sortWay);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<PageQueue<TbRecordInfo>>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        view.dismissLoading();
                        view.showWarningDialog(view.getContext().getString(R.string.load_record_fail));
                    }

                    @Override
                    public void onNext(NetData<PageQueue<TbRecordInfo>> pageQueueData) {
                        view.dismissLoading();
                        if (pageQueueData.status_code == 1) {
                            PageQueue<TbRecordInfo> page = pageQueueData.data;
                            if (page != null) {
                                //更新录音数量
                                view.showSearchCount(page.getTotal());
                                view.showSearchResults(page.getRecords());
                            }
                        }
                    }
                });
    }

    /**
     * 恢复录音
     */
    public void restoreRecord(String fileId) {
        // An empty fileId returns before the loading indicator is shown, so there is nothing to
        // dismiss.
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        view.showLoading(view.getContext().getString(R.string.waitting));
        RM.getInstance().create(AudioApi.class)
                .restoreRecord(fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<String>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        view.dismissLoading();
                        view.showWarningDialog(view.getContext().getString(R.string.load_record_fail));
                    }

                    @Override
                    public void onNext(NetData<String> objectData) {
                        view.dismissLoading();
                        if (objectData.status_code == 1) {
                            // Success is reported through setSearchKeyword with the
                            // recover_record_success string, while a failure status shows the
                            // server's status_msg.
                            view.setSearchKeyword(view.getContext().getString(R.string.recover_record_success));
                        }else{
                            view.showWarningDialog(objectData.status_msg);
                        }
                    }
                });
    }

    /**
     * 彻底删除录音
     */
    public void shiftDeleteRecord(String fileId) {
        // Uses the same guard as restoreRecord, so an empty fileId does nothing. Unlike
        // RecordListPresenter.deleteRecords, this sends a single fileId with no trailing comma and
        // touches no local rows.
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        view.showLoading(view.getContext().getString(R.string.delete_recording));
        RM.getInstance().create(AudioApi.class)
                .shiftDeleteRecord(fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<String>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        view.dismissLoading();
                        view.showWarningDialog(view.getContext().getString(R.string.load_record_fail));
                    }

                    @Override
                    public void onNext(NetData<String> objectData) {
                        view.dismissLoading();
                        if (objectData.status_code == 1) {
                            // Same reporting as restoreRecord: setSearchKeyword on success, the
                            // server's status_msg otherwise.
                            view.setSearchKeyword(view.getContext().getString(R.string.delete_record_success));
                        }else{
                            view.showWarningDialog(objectData.status_msg);
                        }
                    }
                });
    }
}
