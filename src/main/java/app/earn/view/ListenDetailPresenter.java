/*
 * Presenter contract that saves one TbListen together with its TbRecordInfo list, and that queries
 * listens by a search key.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;

import app.core.callback.BasePresenter;

import java.util.List;

public interface ListenDetailPresenter extends BasePresenter {

    void saveListenRecords(TbListen tbListen, List<TbRecordInfo> recordInfos);

    void queryListen(String searchKey);
}
