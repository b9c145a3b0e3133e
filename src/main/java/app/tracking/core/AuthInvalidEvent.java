package app.tracking.core;

/**
 * The access token is missing or no longer valid: a new one is to be requested.
 */
public final class AuthInvalidEvent extends ReportParam {
    public AuthInvalidEvent(int reportType) {
        super(reportType);
    }
}
