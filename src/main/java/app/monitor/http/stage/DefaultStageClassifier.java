/*
 * Picks a failure stage from the response code, the cancel flag and the durations of the record.
 * The first matching rule wins; anything unmatched is other. ErrorReportBuilder uses it when the
 * exception type gives no stage.
 */
package app.monitor.http.stage;

import app.monitor.http.okhttp.CallMetrics;

public final class DefaultStageClassifier extends StageClassifier {
    public final CallMetrics stepBean;

    public DefaultStageClassifier(CallMetrics stepBean) {
        super();
        this.stepBean = stepBean;
    }

    public String classify() {
        CharSequence errorMessage = stepBean.getErrorMessage();
        boolean noErrorMessage = errorMessage == null || errorMessage.length() == 0;
        String stage = "other";
        // A record with no error message and no 400 to 600 code counts as other straight away.
        if (noErrorMessage) {
            int code = stepBean.getResponseCode();
            if (400 > code || 600 < code) {
                return "other";
            }
        }
        int code = stepBean.getResponseCode();
        // Codes from 400 to 600 inclusive give httpCode. For example, a 404 gives httpCode, while
        // -1 from a missing response walks the chain below.
        if (400 > code || 600 < code) {
            if (stepBean.isFinished()) {
                stage = "cancel";
            } else if (isDnsFailure(stepBean)) {
                stage = "dns";
            } else if (isTcpFailure(stepBean)) {
                stage = "tcp";
            } else if (isSslFailure(stepBean)) {
                stage = "ssl";
            } else if (stepBean.getUploadDuration() < 0L) {
                stage = "ttfb";
            } else if (stepBean.getResponseDuration() < 0L) {
                stage = "firstPackage";
            } else if (stepBean.getSendToReceiveDuration() < 0L) {
                stage = "dataTransfer";
            }
        } else {
            stage = "httpCode";
        }
        return stage;
    }

    /**
     * DNS counts as the failure stage only when none of the three has checks pass and the connect
     * duration is negative.
     */
    public final boolean isDnsFailure(CallMetrics bean) {
        return !bean.hasNetworkMetrics() && !bean.hasDnsDuration() && !bean.hasRequestDuration()
                && bean.getConnectDuration() < 0L;
    }

    public final boolean isSslFailure(CallMetrics bean) {
        return !bean.hasNetworkMetrics() && bean.getRequestDuration() < 0L;
    }

    public final boolean isTcpFailure(CallMetrics bean) {
        return !bean.hasNetworkMetrics() && !bean.hasRequestDuration() && bean.getDnsPhaseDuration() < 0L;
    }
}
