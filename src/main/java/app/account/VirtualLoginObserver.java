/*
 * Maps the virtual-login response to LoginCallback. Only a non-null true data field calls
 * onSuccess; false, null and errors call onFailure. A null callback is tolerated on every path.
 */
package app.account;

import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;

import com.zenvivo.recorder.util.LogUtils;

public final class VirtualLoginObserver extends NetObserver<NetData<Boolean>> {

    private final AccountManager.LoginCallback callback;

    public VirtualLoginObserver(AccountManager.LoginCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (null != callback) {
            callback.onFailure();
        }
    }

    @Override
    public void onNext(NetData<Boolean> t) {
        super.onNext(t);

        LogUtils.d("virtualLogin:" + t.data);
        // Checking for null first prevents a NullPointerException when the Boolean is unboxed for
        // the test.
        if (null != t.data && t.data) {
            if (null != callback) {
                callback.onSuccess();
            }
        } else {
            if (null != callback) {
                callback.onFailure();
            }
        }
    }
}
