/*
 * Adapts a Kotlin one-argument function to LoginActionCallback, forwarding each status code it
 * receives.
 */
package app.jsbridge.handler;

import kotlin.jvm.functions.Function1;

/**
 * 把 Function1 回调的结果转交给 LoginSuccessHandler.LoginActionCallback
 */
public final class IntegerCallbackAdapter implements Function1 {
    public final LoginSuccessHandler.LoginActionCallback callback;

    public IntegerCallbackAdapter(LoginSuccessHandler.LoginActionCallback callback) {
        this.callback = callback;
    }

    /**
     * The argument is cast to Integer, so null passes through and any other type throws.
     */
    @Override
    public final Object invoke(Object integer) {
        callback.onAccountStatus((Integer) integer);
        return null;
    }
}
