/*
 * Zero-argument Kotlin function object whose shared INSTANCE is passed to LazyKt.lazy in
 * RssListPresenter. Each invoke asks RM to create a LinkApi, and the lazy holder runs it once per
 * presenter.
 */
package app.earn.presenter;

import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.LinkApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RssLinkServiceFactory extends Lambda<LinkApi> implements Function0<LinkApi> {
    public static final RssLinkServiceFactory INSTANCE;

    public RssLinkServiceFactory() {
        super(0);
    }

    @Override
    public final LinkApi invoke() {
        return RM.getInstance().create(LinkApi.class);
    }

    static {
        INSTANCE = new RssLinkServiceFactory();
    }
}
