/*
 * View bound to AbsTemplatePresenter through PresenterView; it receives either a template bean
 * list or an empty-state call.
 */
package app.earn.view;

import com.zenvivo.recorder.bean.AbsTemplateBean;

import app.core.callback.PresenterView;

import java.util.List;

public interface AbsTemplateView extends PresenterView<AbsTemplatePresenter> {

    void showAbsTemplates(List<AbsTemplateBean> dataList);

    void showEmptyState();
}
