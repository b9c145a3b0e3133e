/*
 * View bound to OrderPresenter; it receives an order page with its total count, or an empty-state
 * call.
 */
package app.earn.view;

import com.zenvivo.recorder.OrderBean;

import app.core.callback.PresenterView;

import java.util.List;

public interface OrderView extends PresenterView<OrderPresenter> {

    void showOrders(List<OrderBean> orderList, int totalCount);

    void showOrdersEmpty();
}
