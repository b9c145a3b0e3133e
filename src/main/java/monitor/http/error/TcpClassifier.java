/*
 * Maps connection-phase exceptions to TCP labels by type, falling back to the unknown label.
 */
package monitor.http.error;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;

public final class TcpClassifier implements ErrorClassifier {
    @Override
    public String classify(Exception e) {
        // None of the tested exception types is a subclass of another, so the order of checks does
        // not change the result. A null exception gets the unknown label.
        return e instanceof ConnectException ? "TcpConnectFailed"
                : e instanceof SocketTimeoutException ? "TcpTimeoutError"
                : e instanceof NoRouteToHostException ? "TcpNoRouteToHostError"
                : e instanceof PortUnreachableException ? "TcpUnreachableError"
                : e instanceof HttpRetryException ? "TcpTooManyRedirectsError"
                : "TcpUnknownError";
    }
}
