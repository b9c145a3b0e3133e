/*
 * Provides PayGoodsPresenter's lazy StoreApi by asking RM to create one when first invoked.
 */
package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;

import kotlin.jvm.functions.Function0;

public final class PayGoodsStoreServiceLoader extends kotlin.jvm.internal.Lambda<StoreApi> implements Function0<StoreApi> {
    public static final PayGoodsStoreServiceLoader INSTANCE = new PayGoodsStoreServiceLoader();

    public PayGoodsStoreServiceLoader() {
        // Declares zero parameters, matching Function0's invoke.
        super(0);
    }

    @Override
    public final StoreApi invoke() {
        return RM.getInstance().create(StoreApi.class);
    }
}
