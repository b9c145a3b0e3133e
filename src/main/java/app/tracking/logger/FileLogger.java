/*
 * File logger that LogRouter.logFile passes each non-null message to.
 */
package app.tracking.logger;

public interface FileLogger {
    public void write(String text);
}
