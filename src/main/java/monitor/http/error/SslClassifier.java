/*
 * Sorts TLS failures into certificate, connection, timeout, protocol or unknown labels by
 * exception type. A handshake exception is judged by its message.
 */
package monitor.http.error;

import kotlin.text.StringsKt;

import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public final class SslClassifier implements ErrorClassifier {
    @Override
    public String classify(Exception e) {
        if (e instanceof SSLHandshakeException) {
            String message = e.getMessage();
            // The message match is case-sensitive: "certificate unknown" gives the certificate
            // label, but "Certificate unknown" gives connection failed.
            if (message != null && StringsKt.contains(message, "certificate", false)) {
                return "SslCertificateError";
            } else {
                return "SslConnectionFailed";
            }
        } else if (e instanceof CertificateException || e instanceof SSLPeerUnverifiedException) {
            return "SslCertificateError";
        } else if (e instanceof SocketTimeoutException) {
            return "SslConnectionTimeout";
        } else if (e instanceof SSLProtocolException) {
            return "SsLProtocolError";
        } else {
            return "SslUnknownError";
        }
    }
}
