package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;

import f.a0.c.a;
import f.a0.d.n;

/**
 * Supplies the StoreApi for EarnTimePresenter's store service, built through RM when invoked.
 */
public final class EarnStoreServiceProvider extends n<StoreApi> implements a<StoreApi> {

    public static final EarnStoreServiceProvider INSTANCE = new EarnStoreServiceProvider();

    public EarnStoreServiceProvider() {

        super(0);
    }

    @Override // a
    public final StoreApi invoke() {

        return RM.getInstance().create(StoreApi.class);
    }
}
