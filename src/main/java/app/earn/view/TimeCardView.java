/*
 * View bound to TimeCardPresenter; it receives nested TimeCardBean.TimeCard items with a total, or
 * an empty-state call.
 */
package app.earn.view;

import com.zenvivo.recorder.bean.TimeCardBean;

import app.core.callback.PresenterView;

import java.util.List;

public interface TimeCardView extends PresenterView<TimeCardPresenter> {

    void showTimeCards(List<TimeCardBean.TimeCard> cardList, int total);

    void showTimeCardEmpty();
}
