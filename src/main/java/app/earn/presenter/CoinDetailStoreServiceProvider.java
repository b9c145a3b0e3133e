package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;

import f.a0.c.a;
import f.a0.d.n;

/**
 * Supplies the StoreApi for CoinDetailPresenter's store service, built through RM when invoked.
 */
public final class CoinDetailStoreServiceProvider extends n<StoreApi> implements a<StoreApi> {

    public static final CoinDetailStoreServiceProvider INSTANCE = new CoinDetailStoreServiceProvider();

    public CoinDetailStoreServiceProvider() {

        super(0);
    }

    @Override
    public final StoreApi invoke() {

        return RM.getInstance().create(StoreApi.class);
    }
}
