/*
 * Maps the SDK's named log levels to android.util.Log priorities and back.
 */
package loglevel;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Levels are android.util.Log's priorities; NONE lets nothing through.
 */
public enum LogLevel
{
    /**
     * ASSERT + 1 is 8, above every priority a Logger can use, so the check priority >= level never
     * passes.
     */
    NONE(Log.ASSERT + 1),
    ERROR(Log.ERROR),
    WARN(Log.WARN),
    INFO(Log.INFO),
    DEBUG(Log.DEBUG),
    TRACE(Log.VERBOSE);

    private final int level;

    LogLevel(final int level) {
        this.level = level;
    }

    public int toLevel() {
        return level;
    }

    @NonNull
    public static LogLevel fromLevel(final int level) {
        for (final LogLevel logLevel : values()) {
            if (logLevel.level == level) {
                return logLevel;
            }
        }
        // A number that matches no level gives INFO. For example, ASSERT (7) is not listed and
        // maps to INFO.
        return INFO;
    }
}
