/*
 * Converts nanoseconds to milliseconds by truncation, e.g. 1,999,999 ns gives 1 ms.
 */
package monitor.util;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long nanosToMillis(long nanos) {
        return TimeUnit.NANOSECONDS.toMillis(nanos);
    }
}
