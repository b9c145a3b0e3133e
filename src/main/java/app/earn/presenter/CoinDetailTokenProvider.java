/*
 * Zero-argument function object that returns the current user id from UserSession;
 * CoinDetailPresenter gives INSTANCE to LazyKt.lazy, so the id is read once and then cached.
 */
package app.earn.presenter;

import app.core2.UserSession;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CoinDetailTokenProvider extends Lambda<String> implements Function0<String> {

    public static final CoinDetailTokenProvider INSTANCE = new CoinDetailTokenProvider();

    public CoinDetailTokenProvider() {

        super(0);
    }

    @Override
    public final String invoke() {

        return UserSession.Companion.getLazyInstance().getUserId();
    }
}
