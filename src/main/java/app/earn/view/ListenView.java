/*
 * View bound to ListenPresenter; it receives a listen by id, or an id-and-message result.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.TbListen;

import app.core.callback.PresenterView;

public interface ListenView extends PresenterView<ListenPresenter> {

    void showListen(int id, TbListen tbListen);

    void showListenResult(int id, String message);
}
