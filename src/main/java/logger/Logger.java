/*
 * Writes messages to logcat under the tag "sdkName/moduleName". Each call is checked against the
 * controller's current level before anything is written, so a level change applies to loggers that
 * already exist. Throwables are written with their stack trace.
 */
package logger;

import android.util.Log;

import androidx.annotation.NonNull;

import logging.LogController;

/**
 * Writes through android.util.Log what the controller's level lets through.
 */
public final class Logger
{
    @NonNull private final LogController controller;
    @NonNull private final String tag;

    public Logger(@NonNull final LogController controller, @NonNull final String sdkName, @NonNull final String moduleName) {
        this.controller = controller;
        // For example, sdkName "A" and moduleName "B" give the tag "A/B".
        this.tag = sdkName + "/" + moduleName;
    }

    public void error(@NonNull final Object message) {
        log(Log.ERROR, message);
    }

    public void warn(@NonNull final Object message) {
        log(Log.WARN, message);
    }

    public void info(@NonNull final Object message) {
        log(Log.INFO, message);
    }

    public void debug(@NonNull final Object message) {
        log(Log.DEBUG, message);
    }

    private void log(final int priority, @NonNull final Object message) {
        // Android priorities rise from VERBOSE 2 to ASSERT 7. With the default level INFO (4),
        // warn (5) and error (6) are written and debug (3) is dropped.
        if (priority >= controller.getLogLevel()) {
            // A Throwable is written as its full stack trace; any other object through
            // String.valueOf.
            Log.println(priority, tag, message instanceof Throwable
                    ? Log.getStackTraceString((Throwable) message) : String.valueOf(message));
        }
    }
}
