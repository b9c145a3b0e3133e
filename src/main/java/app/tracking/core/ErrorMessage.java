package app.tracking.core;

/**
 * An error of the upload itself, to be reported to the server's message interface.
 */
public final class ErrorMessage extends ReportParam {
    private final String errorCode;

    public ErrorMessage(String errorMessage, int reportType) {
        super(reportType);
        this.errorCode = errorMessage;
    }

    /**
     * The error text.
     */
    public String getErrorCode() {
        return errorCode;
    }
}
