/*
 * Maps a stored exception to a failure stage by type. UnknownHostException gives dns, the two SSL
 * exceptions give ssl, and the four socket or retry exceptions give tcp. Any other exception, or
 * none, gives null so the caller can fall back.
 */
package app.monitor.http.stage;

import app.monitor.http.okhttp.CallMetrics;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public final class ExceptionStageClassifier extends StageClassifier {
    public final CallMetrics stepBean;

    public ExceptionStageClassifier(CallMetrics stepBean) {
        super();
        this.stepBean = stepBean;
    }

    public String classify() {
        Exception error = stepBean.getError();
        if (error != null) {
            boolean unknownHost = error instanceof UnknownHostException;
            // Because instanceof is used, subclasses of these exceptions map to the same stage.
            String stage = "ssl";
            if (unknownHost) {
                stage = "dns";
            } else if (!(error instanceof SSLHandshakeException) && !(error instanceof SSLProtocolException)) {
                if (!(error instanceof ConnectException) && !(error instanceof NoRouteToHostException)
                        && !(error instanceof PortUnreachableException) && !(error instanceof HttpRetryException)) {
                    return null;
                }
                stage = "tcp";
            }
            return stage;
        }
        return null;
    }
}
