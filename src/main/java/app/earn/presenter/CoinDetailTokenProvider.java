package app.earn.presenter;

import app.core2.UserSession;

import f.a0.c.a;
import f.a0.d.n;

/**
 * Supplies the current user id from UserSession, which CoinDetailPresenter sends as the token.
 */
public final class CoinDetailTokenProvider extends n<String> implements a<String> {

    public static final CoinDetailTokenProvider INSTANCE = new CoinDetailTokenProvider();

    public CoinDetailTokenProvider() {

        super(0);
    }

    @Override
    public final String invoke() {

        return UserSession.Companion.getLazyInstance().getUserId();
    }
}
