/*
 * Turns the delete-account status response into one Integer for a Kotlin callback. A status_code
 * of 1 passes the response's data value through, which may be null. Any other status or an error
 * passes -1.
 */
package app.account;

import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.util.LogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CheckDeleteObserver extends NetObserver<NetData<Integer>> {

    private final Function1<Integer, Unit> callback;

    public CheckDeleteObserver(Function1<? super Integer, Unit> callback) {
        super();
        // The wildcard type is narrowed so invoke accepts an Integer; this class only ever passes
        // Integer values.
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Errors report -1, the same value as a non-1 status code, so callers cannot tell the two
        // apart.
        callback.invoke(-1);
    }

    @Override
    public void onNext(NetData<Integer> data) {
        LogUtils.d("checkDeleteAccountStatus data=" + data);
        if (data.status_code == 1) {
            callback.invoke(data.data);
        } else {
            callback.invoke(-1);
        }
    }
}
