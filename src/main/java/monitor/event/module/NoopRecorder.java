/*
 * Stands in for a metric that is unavailable. setDimension returns itself, and record and flush
 * only log, so callers can use it without null checks.
 */
package monitor.event.module;

import monitor.util.Logger;

import org.jetbrains.annotations.NotNull;

public final class NoopRecorder implements FlushableRecorder{

    public final String metricName;

    public NoopRecorder(@NotNull String name) {
        this.metricName = name;
    }

    @Override
    public Recorder setDimension(String value) {
        return this;
    }

    @Override
    public void flush() {
        Logger.debug("Monitor.Event", metricName + " eventId has not created!!");
    }

    @Override
    public void record(int num) {
        Logger.warn("Monitor.Event", metricName + " eventId has not created!!");
    }
}
