/*
 * Builds the StoreApi for ProductListPresenter's lazy field by asking RM, once, on first use.
 */
package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;

import kotlin.jvm.functions.Function0;

public final class ProductStoreServiceLoader extends kotlin.jvm.internal.Lambda<StoreApi> implements Function0<StoreApi> {
    /**
     * One shared stateless instance serves every ProductListPresenter.
     */
    public static final ProductStoreServiceLoader INSTANCE = new ProductStoreServiceLoader();

    public ProductStoreServiceLoader() {
        super(0);
    }

    @Override
    public final StoreApi invoke() {
        return RM.getInstance().create(StoreApi.class);
    }
}
