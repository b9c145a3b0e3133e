/*
 * Builds a trace id from a decimal version, then the source, the current time and random bits in
 * hex, joined by hyphens.
 */
package monitor.util;

import java.security.SecureRandom;

/**
 * Trace ids "version-source-time-random", e.g. "3-781a-18c2f0a1b2c-5f3e9a0b1c2d".
 */
public final class TraceIdUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private TraceIdUtils() {
    }

    public static String getTraceId(int version, int source) {
        // The mask keeps 48 random bits, at most 12 hex digits. toHexString drops leading zeros,
        // so part lengths vary.
        return version + "-" + Integer.toHexString(source) + "-" + Long.toHexString(System.currentTimeMillis())
                + "-" + Long.toHexString(RANDOM.nextLong() & 0xffffffffffffL);
    }
}
