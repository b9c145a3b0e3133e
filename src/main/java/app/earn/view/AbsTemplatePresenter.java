/*
 * Presenter contract whose single request takes a boxed Integer tag, which may therefore be null.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface AbsTemplatePresenter extends BasePresenter {

    void getAbsTemplates(Integer systemTag);
}
