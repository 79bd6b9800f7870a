/*
 * Wraps the system clocks and converts seconds to milliseconds.
 */
package util;

public final class TimeUtil
{
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long nanoTime() {
        return System.nanoTime();
    }

    public static long secondsDecimalToMillis(final double seconds) {
        // Rounds to the nearest millisecond: 1.5 gives 1500 and 0.0004 gives 0.
        return Math.round(seconds * 1000.0);
    }
}
