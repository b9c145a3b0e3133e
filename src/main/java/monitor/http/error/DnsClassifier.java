/*
 * Splits DNS failures in two: socket timeouts versus every other exception, including a null one.
 */
package monitor.http.error;

import java.net.SocketTimeoutException;

public final class DnsClassifier implements ErrorClassifier {
    @Override
    public String classify(Exception e) {
        return e instanceof SocketTimeoutException ? "DnsServerTimeout" : "DnsParseFailed";
    }
}
