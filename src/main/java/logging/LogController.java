/*
 * Process-wide singleton that holds the minimum log priority and builds Loggers tied to it. Every
 * Logger reads the level on each call, so setLogLevel and reset affect all of them at once.
 */
package logging;

import android.util.Log;

import androidx.annotation.NonNull;

import logger.Logger;

public final class LogController
{
    private static final LogController INSTANCE = new LogController();
    /**
     * Volatile so a level set on one thread is seen by loggers writing on others. It starts at
     * INFO.
     */
    private volatile int logLevel = Log.INFO;

    @NonNull
    public static LogController getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Logger buildLogger(@NonNull final String sdkName, @NonNull final String moduleName) {
        return new Logger(this, sdkName, moduleName);
    }

    public void setLogLevel(final int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Returns the level to INFO, the same as a new controller.
     */
    public void reset() {
        logLevel = Log.INFO;
    }

    /**
     * Diagnostic lines go through the given logger at info and debug priority, so they pass only
     * when the level allows.
     */
    public static void diagnosticInfo(@NonNull final Logger logger, @NonNull final String message) {
        logger.info(message);
    }

    public static void diagnosticDebug(@NonNull final Logger logger, @NonNull final String message) {
        logger.debug(message);
    }
}
