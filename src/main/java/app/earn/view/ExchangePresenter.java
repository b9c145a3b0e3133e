/*
 * Presenter contract for listing products by page number and size, and for exchanging one product.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface ExchangePresenter extends BasePresenter {

    void getProductList(int currentPage, int pageSize);

    void exchangeProduct(int productId, int code, int type);
}
