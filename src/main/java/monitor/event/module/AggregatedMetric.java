/*
 * Represents one named metric of a module and owns the aggregator for it. Each setDimension or
 * record call starts a fresh recorder over that shared aggregator, so dimension values set on one
 * chain never leak into another. flush pushes the metric's aggregated data.
 */
package monitor.event.module;

import monitor.event.aggregate.EventAggregator;

import org.jetbrains.annotations.NotNull;

public final class AggregatedMetric implements FlushableRecorder {

    public final EventAggregator aggregator;
    public final String[] dimensions;
    public final int[] buckets;
    public final CountListener listener;

    public AggregatedMetric(@NotNull String module, @NotNull String name, @NotNull String[] dimensions, int[] buckets, CountListener listener) {
        this.dimensions = dimensions;
        this.buckets = buckets;
        this.listener = listener;
        //创建聚合器
        this.aggregator = new EventAggregator(buckets, module, name);
    }

    @Override
    public Recorder setDimension(String value) {
        return createRecorder().setDimension(value);
    }

    @Override
    public void flush() {
        aggregator.flush();
    }

    @Override
    public synchronized void record(int value) {
        // Records with all dimension values empty, because the new recorder has none set.
        createRecorder().record(value);
    }

    @NotNull
    public final EventRecorderBuilder createRecorder() {
        return new EventRecorderBuilder(aggregator, dimensions, buckets, listener);
    }
}
