/*
 * Presents the user's listen folders and moves recordings between them, using both the server and
 * the local database. queryListen fetches the folder list and writes it through TbListenDao. It
 * then adds the number of unsynced local records to the default folder's file count before the
 * list reaches the view. saveListenRecords sends the chosen file ids to the server, and
 * MoveRecordsObserver persists the new folder only after the server reports success. Every outcome
 * is reported through the shared ListenDetailView.
 */
package app.earn.presenter;

import android.content.Context;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbListenDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.ListenApi;

import app.earn.view.ListenDetailPresenter;
import app.earn.view.ListenDetailView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class ListenPresenter3 implements ListenDetailPresenter {
    public final TbListenDao listenDao;
    public final ListenApi listenApi;
    public final TbRecordInfoDao recordInfoDao;
    /**
     * Every result is reported through this view, including those from MoveRecordsObserver, which
     * reads it from the presenter directly.
     */
    public final ListenDetailView view;

    public ListenPresenter3(ListenDetailView view) {
        this.view = view;
        // Created once per presenter and shared by both network calls.
        listenApi = RM.getInstance().create(ListenApi.class);
        Context appContext = MyApplication.getAppContext();
        listenDao = new TbListenDao(appContext);
        recordInfoDao = new TbRecordInfoDao(MyApplication.getAppContext());
    }

    @Override
    public void queryListen(String userId) {
        // The map step does the database work, so the view only ever receives the already adjusted
        // list.
        listenApi.queryListenList()
                .map(it -> {
                    if (it.status_code == 1) {
                        // Called before the default folder's count is raised, so at this call the
                        // folders still carry the server's fileNum values.
                        listenDao.updateListens(it.data, userId);
                        // 默认文件夹加上本地记录的数量
                        Context appContext = MyApplication.getAppContext();
                        TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(appContext);
                        List<TbRecordInfo> notSyncList = recordInfoDao.queryListenRecords(0);
                        if (!notSyncList.isEmpty() && notSyncList.size() != 0) {
                            for (TbListen tbListen : it.data) {
                                if (tbListen.isDefault() == 1) {
                                    // For example, if the server reports 5 files in the default
                                    // folder and 3 local records are unsynced, the view shows 8;
                                    // other folders keep their server count.
                                    tbListen.setFileNum(tbListen.getFileNum() + notSyncList.size());
                                }
                            }

                        }
                    }
                    return it;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<TbListen>>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        view.showInfo(1, MyApplication.getAppContext().getString(R.string.text_network_error), null);
                    }

                    @Override
                    public void onNext(NetData<List<TbListen>> t) {
                        // Any status other than 1 leaves the view untouched; only a transport
                        // error produces a message.
                        if (t.status_code == 1) {
                            view.showListens(t.data);
                        }
                    }
                });
    }


    @Override
    public void saveListenRecords(TbListen listen, List<TbRecordInfo> records) {
        // 移动到某个文件夹
        StringBuilder idStrBuilder = new StringBuilder();
        // Each id is followed by a comma, so fileIds 7 and 9 are sent as "7,9,", and an empty list
        // sends an empty string.
        for (TbRecordInfo tbRecordInfo : records) {
            idStrBuilder.append(tbRecordInfo.fileId).append(",");
        }
        listenApi.moveListenRecords(listen.getMenuId(), idStrBuilder.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MoveRecordsObserver(records, listen, this));
    }

    /**
     * Keeps the moved records and their target folder so that a successful server reply can be
     * applied to the local rows.
     */
    public static final class MoveRecordsObserver extends NetObserver<NetData<Object>> {
        public MoveRecordsObserver(List<TbRecordInfo> records, TbListen listen, ListenPresenter3 presenter) {
            this.records = records;
            this.listen = listen;
            this.presenter = presenter;
        }

        private final List<TbRecordInfo> records;
        private final TbListen listen;
        private final ListenPresenter3 presenter;

        @Override
        public void onError(ErrorMsg msg) {
            presenter.view.showInfo(1, MyApplication.getAppContext().getString(R.string.text_network_error), null);
        }

        @Override
        public void onNext(NetData<Object> t) {
            if (t.status_code == 1) {
                // Local records change only after the server accepts the move; with any other
                // status they keep their old menuId.
                for (TbRecordInfo tbRecordInfo : records) {
                    tbRecordInfo.menuId = listen.getMenuId();
                    tbRecordInfo.updateTime = System.currentTimeMillis();
                }

                // The database is written before the view is told, so a screen that reloads on the
                // success message reads the new folder.
                presenter.getRecordInfoDao().updateRecordList(records);

                // Code 2 marks a successful move and passes the target folder; code 1 is used for
                // the network-error messages.
                presenter.view.showInfo(2, MyApplication.getAppContext().getString(R.string.text_move_successful), listen);
            }
        }

    }

    public final TbRecordInfoDao getRecordInfoDao() {
        return recordInfoDao;
    }

    public final ListenDetailView getView() {
        return view;
    }
}
