/*
 * View bound to VipProductPresenter; it receives a product list or an empty-state call.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.ProductData;

import app.core.callback.PresenterView;

import java.util.List;

public interface VipProductView extends PresenterView<VipProductPresenter> {

    void showProducts(List<ProductData> productList);

    void showProductsEmpty();
}
