/*
 * View bound to ExchangePresenter; it receives a product page with a total count, an exchange
 * result, an empty state, or a request to hide loading.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.ExchangeProductData;
import com.zenvivo.recorder.entity.ProductData;

import app.core.callback.PresenterView;

import java.util.List;

public interface ExchangeView extends PresenterView<ExchangePresenter> {

    void showExchangeProducts(List<ProductData> dataList, int total);

    void showExchangeResult(ExchangeProductData data);

    void showExchangeEmpty();

    void hideLoading();
}
