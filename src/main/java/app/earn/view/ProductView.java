/*
 * View bound to ProductPresenter; it receives a product list or an empty-state call.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.ProductData;

import app.core.callback.PresenterView;

import java.util.List;

public interface ProductView extends PresenterView<ProductPresenter> {

    void showProducts(List<ProductData> productList);

    void showEmptyState();
}
