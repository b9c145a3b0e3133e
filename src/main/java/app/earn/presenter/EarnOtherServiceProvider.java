package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.OtherApi;

import f.a0.c.a;
import f.a0.d.n;

/**
 * Supplies the OtherApi for EarnTimePresenter's other service, built through RM when invoked.
 */
public final class EarnOtherServiceProvider extends n<OtherApi> implements a<OtherApi> {

    public static final EarnOtherServiceProvider INSTANCE = new EarnOtherServiceProvider();

    public EarnOtherServiceProvider() {

        super(0);
    }

    @Override
    public final OtherApi invoke() {

        return RM.getInstance().create(OtherApi.class);
    }
}
