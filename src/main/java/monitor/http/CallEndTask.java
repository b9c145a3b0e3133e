/*
 * Turns one finished call's metrics into a report. run first passes the URL and duration to the
 * listener's recordTimings, then classifies the call and hands the JSON to report. A failed call
 * takes precedence over a slow one, and anything else gets the DNS report. The upload flag is true
 * only for failed or slow calls.
 */
package monitor.http;

import app.monitor.net.config.MonitorSettings;
import app.monitor.http.report.DnsReportBuilder;
import app.monitor.http.report.ErrorReportBuilder;
import app.monitor.http.report.SlowRequestReportBuilder;
import app.monitor.http.okhttp.CallMetrics;

import org.json.JSONObject;

/**
 * Classifies a finished call and hands the resulting report to the listener.
 */
public final class CallEndTask implements Runnable {
    public CallMetrics stepBean;
    public ReportListener eventListener;
    public MonitorSettings strategy;

    public CallEndTask(CallMetrics stepBean, ReportListener eventListener, MonitorSettings strategy) {
        this.stepBean = stepBean;
        this.eventListener = eventListener;
        this.strategy = strategy;
    }

    /**
     * Returns false when failure monitoring is off. In phase 2 with a code outside 400..600, the
     * call counts as failed only if it carries a non-empty error message. In any other phase, or
     * with a code in that range, it counts as failed. Example: phase 2, code 200, no message gives
     * false; code 404 gives true.
     */
    public final boolean isFailRequest() {
        if (!strategy.isMonitorFailRequest()) {
            return false;
        }

        if (stepBean.getPhase() == 2) {
            int rc = stepBean.getResponseCode();
            if (rc < 400 || rc > 600) {
                CharSequence errorMessage = stepBean.getErrorMessage();
                return errorMessage != null && errorMessage.length() != 0;
            }
        }
        return true;
    }

    public final boolean isSlowRequest() {
        if (!strategy.isMonitorSlowRequest()) {
            return false;
        }

        // A threshold of zero or less turns slow detection off, and the comparison is strict: with
        // a threshold of 1000, a 1000 duration is not slow but 1001 is.
        int slowThreshold = strategy.getSlowRequestThreshold();
        return slowThreshold > 0 && stepBean.getCallDuration() > slowThreshold;
    }

    @Override
    public void run() {
        eventListener.recordTimings(stepBean.getUrl(), stepBean.getCallDuration());

        boolean slow = isSlowRequest();
        boolean fail = isFailRequest();

        JSONObject jsonObject = fail ? ErrorReportBuilder.INSTANCE.toJson(stepBean)
                : slow ? SlowRequestReportBuilder.INSTANCE.toJson(stepBean)
                : DnsReportBuilder.INSTANCE.toJson(stepBean);
        eventListener.report(jsonObject, stepBean.getUrl(), null, fail || slow);
    }
}
