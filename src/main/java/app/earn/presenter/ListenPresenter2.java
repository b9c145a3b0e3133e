/*
 * Builds the list of listening (dictation) menus for a ListenListView and deletes single menus.
 * Server data is combined with local database rows through TbListenDao and TbRecordInfoDao. With
 * no user id, searchListen shows one locally built default menu and makes no network call. With a
 * user id, it fetches menus from ListenApi and stores them locally. It also adds the locally held
 * record count to the default menu before showing the list. deleteListen removes a menu on the
 * server, then locally, then calls searchListen again so the view shows the new list.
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

import app.core2.UserSession;
import app.audio.StorageUtils;
import app.earn.view.ListenListPresenter;
import app.earn.view.ListenListView;
import app.model.event.RecordSelection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ListenPresenter2 implements ListenListPresenter {
    public final ListenListView view;
    public final ListenApi listenApi;
    public final TbListenDao listenDao;
    public final TbRecordInfoDao recordDao;

    public ListenPresenter2(ListenListView view) {
        this.view = view;
        // The API and both DAOs are created once per presenter, and the DAOs use the application
        // context rather than the view's.
        this.listenApi = RM.getInstance().create(ListenApi.class);
        Context context = MyApplication.getAppContext();
        this.listenDao = new TbListenDao(context);
        context = MyApplication.getAppContext();
        this.recordDao = new TbRecordInfoDao(context);
    }

    public final ListenListView getView() {
        return this.view;
    }

    @Override
    public void searchListen(final String userId) {
        // 本地查询，重新构造一个默认听写  目前是离线数据展示
        if (userId.length() == 0) {
            // Runs the database work inside map so it happens on the io thread. userId must be
            // non-null, because length() is called on it directly. The default menu's fileNum is
            // set only when records exist, otherwise it keeps TbListen's default.
            Observable.just("").map(it -> {
                TbListen localDefault = new TbListen();
                String menuName = MyApplication.getAppContext().getString(R.string.default_listening_list);
                localDefault.setMenuName(menuName);
                List<TbRecordInfo> recordSet = ListenPresenter2.this.recordDao.queryListenRecords(0);
                if (!recordSet.isEmpty()) {
                    localDefault.setFileNum(recordSet.size());
                }

                // The default menu is written to the listen table before it is shown, so the local
                // store holds the same entry.
                ListenPresenter2.this.listenDao.createOrUpdate(localDefault);
                return localDefault;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
                TbListen[] listens = new TbListen[1];
                listens[0] = it;
                // The view always receives a one-element mutable list with just this default menu.
                ListenPresenter2.this.getView().showListenList(new ArrayList<>(Arrays.asList(listens)));
            });
        } else {
            // subscribeOn(io) comes before map, so the DAO writes in map run on the io thread, not
            // the main thread.
            this.listenApi.queryListenList().subscribeOn(Schedulers.io()).map(it -> {
                if (it.status_code == 1) {
                    // updateListens is given the server list before the fileNum adjustment below,
                    // so the count added next is applied after that call.
                    ListenPresenter2.this.listenDao.updateListens(it.data, userId);
                    Context context = MyApplication.getAppContext();
                    List<TbRecordInfo> recordSet = new TbRecordInfoDao(context).queryListenRecords(0);
                    if (!recordSet.isEmpty() && recordSet.size() != 0) {
                        // Only the first entry with isDefault() == 1 is changed. For example, a
                        // server fileNum of 3 with 2 local records gives 5 in the list shown.
                        Iterator<TbListen> iterator = it.data.iterator();

                        while (iterator.hasNext()) {
                            TbListen listen = iterator.next();
                            if (listen.isDefault() == 1) {
                                listen.setFileNum(listen.getFileNum() + recordSet.size());
                                break;
                            }
                        }
                    }
                }

                return it;
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<List<TbListen>>>() {
                  @Override
                  public void onError(ErrorMsg error) {
                     // The first argument 3 is passed unchanged to the view together with the
                     // network error text.
                     ListenPresenter2.this.getView().showListenMessage(3, MyApplication.getAppContext().getString(R.string.text_network_error));
                  }

                  @Override
                  public void onNext(NetData<List<TbListen>> t) {
                     // A response whose status_code is not 1 updates nothing and shows no message.
                     if (t.status_code == 1) {
                        ListenPresenter2.this.getView().showListenList(t.data);
                     }

                  }
               });
        }
    }

    public void deleteListen(final TbListen listen) {
        // The local delete runs only after the server confirms with status_code 1, and it runs in
        // map on the io thread.
        this.listenApi.deleteListen(listen.getMenuId()).subscribeOn(Schedulers.io()).map(it -> {
            if (it.status_code == 1) {
                ListenPresenter2.this.listenDao.deleteListen(listen);
                List<TbRecordInfo> records = ListenPresenter2.this.recordDao.queryListenRecords(listen.getMenuId(), UserSession.Companion.getLazyInstance().getUserId());
                // The event is posted before the rows are deleted, so subscribers get the records
                // that belonged to the removed menu.
                EventBus.getDefault().post(new RecordSelection(records));
                ListenPresenter2.this.recordDao.delete(records);
            }

            return it;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<Object>>() {
              @Override
              public void onError(ErrorMsg error) {
                 ListenPresenter2.this.getView().showListenMessage(3, MyApplication.getAppContext().getString(R.string.text_network_error));
              }

              @Override
              public void onNext(NetData<Object> t) {
                 if (t.status_code == 1) {
                    // Refreshes with the menu's own user id, not the session's. An empty id there
                    // switches searchListen to the local default path.
                    ListenPresenter2.this.searchListen(listen.getUserId());
                 }

              }
           });
    }

    /**
     * Returns true as soon as one record of this menu for the current session user passes
     * StorageUtils.isDictation. It returns false when there are no records.
     */
    public final boolean hasUploadedRecords(TbListen listen) {
        for (TbRecordInfo recordInfo : this.recordDao.queryListenRecords(listen.getMenuId(), UserSession.Companion.getLazyInstance().getUserId())) {
            if (StorageUtils.isDictation(recordInfo)) {
                return true;
            }
        }
        return false;
    }
}
