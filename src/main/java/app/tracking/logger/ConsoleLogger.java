/*
 * Console logger that LogRouter.logConsole passes each non-null message to.
 */
package app.tracking.logger;

public interface ConsoleLogger {
    void write(String text);
}
