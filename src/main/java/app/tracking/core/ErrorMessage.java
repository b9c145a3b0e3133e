package app.tracking.core;

/**
 * An error of the upload itself, to be reported to the server's message interface: its text and
 * the report type it happened under.
 */
public final class ErrorMessage extends ReportParam {
    private final String message;

    public ErrorMessage(String message, int reportType) {
        super(reportType);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The report type the error happened under.
     */
    public int getErrorCode() {
        return getReportType();
    }
}
