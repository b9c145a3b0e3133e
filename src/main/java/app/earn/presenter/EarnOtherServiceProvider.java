/*
 * Zero-argument function object that builds an OtherApi from the shared RM instance; its single
 * INSTANCE is passed to LazyKt.lazy so EarnTimePresenter creates the service only on first access.
 */
package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.OtherApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EarnOtherServiceProvider extends Lambda<OtherApi> implements Function0<OtherApi> {

    public static final EarnOtherServiceProvider INSTANCE = new EarnOtherServiceProvider();

    public EarnOtherServiceProvider() {

        super(0);
    }

    @Override
    public final OtherApi invoke() {

        return RM.getInstance().create(OtherApi.class);
    }
}
