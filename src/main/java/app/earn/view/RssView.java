/*
 * View bound to RssPresenter; it receives an RSS bean list with an int id, or an empty-state call.
 */
package app.earn.view;

import com.zenvivo.recorder.bean.RssListBean;

import app.core.callback.PresenterView;

import java.util.List;

public interface RssView extends PresenterView<RssPresenter> {

    void showRssList(List<RssListBean> dataList, int id);

    void showRssEmpty();
}
