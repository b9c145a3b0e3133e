/*
 * Takes one snapshot of CPU usage, memory usage and memory rate into a PerformanceBean and posts
 * it to the handler with message code 100, the only code PerformanceMonitor2.handleMessage
 * accepts.
 */
package app.monitor.performance;

import android.os.Handler;

import com.hexin.android.monitor.performance.bean.PerformanceBean;

import monitor.util.ProcessInfo;
import monitor.util.SystemInfo;

/**
 * CPU
 * 内存使用率
 */
public class CpuMemoryTask implements Runnable {
    public Handler handler;

    public CpuMemoryTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        PerformanceBean item = new PerformanceBean(ProcessInfo.getCpuUsage(), SystemInfo.getMemoryUsage(), SystemInfo.getMemoryRate());
        handler.obtainMessage(100, item).sendToTarget();
    }
}
