/*
 * Singleton that forwards messages to optional console and file loggers held in static fields.
 * Each write ignores null messages and does nothing while its logger is unset, so logging is
 * possible before any logger is installed.
 */
package app.tracking.core;

import app.tracking.logger.ConsoleLogger;
import app.tracking.logger.FileLogger;

public final class LogRouter {

    public static final LogRouter instance = new LogRouter();

    public static ConsoleLogger consoleLogger;

    public static FileLogger fileLogger;

    private LogRouter() {
    }

    public final void logConsole(String message) {
        if (message != null) {
            // The field is read once into a local, so the null check and the write use the same
            // logger even if the field changes in between.
            ConsoleLogger consoleLogger = LogRouter.consoleLogger;
            if (consoleLogger != null) {
                consoleLogger.write(message);
            }
        }
    }

    public final void logFile(String message) {
        if (message != null) {
            FileLogger fileLogger = LogRouter.fileLogger;
            if (fileLogger != null) {
                fileLogger.write(message);
            }
        }
    }
}
