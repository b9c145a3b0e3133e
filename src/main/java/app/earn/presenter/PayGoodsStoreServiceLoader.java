package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;

import f.a0.c.a;

/**
 * Supplies the StoreApi for PayGoodsPresenter; invoke asks RM.getInstance() for it on each call.
 */
public final class PayGoodsStoreServiceLoader extends f.a0.d.n<StoreApi> implements a<StoreApi> {
    public static final PayGoodsStoreServiceLoader INSTANCE = new PayGoodsStoreServiceLoader();

    public PayGoodsStoreServiceLoader() {
        super(0);
    }

    @Override
    public final StoreApi invoke() {
        return RM.getInstance().create(StoreApi.class);
    }
}
