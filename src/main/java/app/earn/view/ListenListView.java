/*
 * View bound to ListenListPresenter; it receives the listen list or an id-and-message notice.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.TbListen;

import app.core.callback.PresenterView;

import java.util.List;

public interface ListenListView extends PresenterView<ListenListPresenter> {

    void showListenList(List<TbListen> listenList);

    void showListenMessage(int id, String message);
}
