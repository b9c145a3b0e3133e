package app.tracking.core;

/**
 * The upload config is missing or outdated: it is to be requested again.
 */
public final class ConfigChangedEvent extends ReportParam {
    public ConfigChangedEvent(int reportType) {
        super(reportType);
    }
}
