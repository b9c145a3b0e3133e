/*
 * Presenter contract whose one request updates a single TbListen.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.TbListen;

import app.core.callback.BasePresenter;

public interface ListenPresenter extends BasePresenter {

    void updateListen(TbListen listen);
}
