/*
 * Paged order load; the type filter is a boxed Integer, so it may be null.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface OrderPresenter extends BasePresenter {

    void loadOrders(int pageNo, int pageSize, Integer type);
}
