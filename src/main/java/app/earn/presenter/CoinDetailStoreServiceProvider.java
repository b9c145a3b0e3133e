/*
 * Zero-argument function object that builds a StoreApi from the shared RM instance; its single
 * INSTANCE is passed to LazyKt.lazy so CoinDetailPresenter creates the service only on first
 * access.
 */
package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CoinDetailStoreServiceProvider extends Lambda<StoreApi> implements Function0<StoreApi> {

    public static final CoinDetailStoreServiceProvider INSTANCE = new CoinDetailStoreServiceProvider();

    public CoinDetailStoreServiceProvider() {

        super(0);
    }

    @Override
    public final StoreApi invoke() {

        return RM.getInstance().create(StoreApi.class);
    }
}
