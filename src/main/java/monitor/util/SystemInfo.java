package monitor.util;

import android.app.ActivityManager;
import android.content.Context;

import monitor.core.MonitorSdk;

/**
 * Memory use of this process.
 */
public final class SystemInfo {
    private SystemInfo() {
    }

    /**
     * Java heap in use plus native heap allocated, in MB.
     */
    public static int getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory() + android.os.Debug.getNativeHeapAllocatedSize();
        return (int) (used / (1024 * 1024));
    }

    /**
     * This process's memory use in percent of the device's memory, or 0 when unknown.
     */
    public static int getMemoryRate() {
        Context context = MonitorSdk.Companion.getApplication();
        if (context == null) return 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return 0;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) return 0;
        return (int) (getMemoryUsage() * 1024L * 1024L * 100L / info.totalMem);
    }
}
