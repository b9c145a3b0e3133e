package monitor.util;

import android.os.Process;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use of this process, from the CPU time in /proc/self/stat between two calls.
 */
public final class ProcessInfo {
    private static final long CLOCK_TICKS_PER_SECOND = 100L;
    private static long lastCpuTicks = -1;
    private static long lastWallMillis;

    private ProcessInfo() {
    }

    /**
     * Percent of all cores used since the last call (0 on the first call), or -1 when unreadable.
     */
    public static synchronized int getCpuUsage() {
        long ticks = readCpuTicks();
        if (ticks < 0) return -1;
        long now = SystemClock.elapsedRealtime();
        int usage = 0;
        if (lastCpuTicks >= 0 && now > lastWallMillis) {
            long cpuMillis = (ticks - lastCpuTicks) * 1000L / CLOCK_TICKS_PER_SECOND;
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            usage = (int) (cpuMillis * 100L / ((now - lastWallMillis) * cores));
        }
        lastCpuTicks = ticks;
        lastWallMillis = now;
        return usage;
    }

    private static long readCpuTicks() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/stat"))) {
            String line = reader.readLine();
            if (line == null) return -1;
            // Fields after the ")" that closes the process name: state is the 1st, utime the 12th,
            // stime the 13th.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
