/*
 * Records one value into a metric's aggregator under a key built from four dimension values, then
 * reports the recorded amount to the listener. Only the first dimension value can be set through
 * setDimension; the other three stay empty.
 */
package monitor.event.module;

import monitor.event.aggregate.EventAggregator;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public final class EventRecorderBuilder implements Recorder {

    public final EventAggregator aggregator;
    public final String[] dimensions;
    public final int[] buckets;
    public final CountListener listener;
    public String dimensionValue0 = "";
    public String dimensionValue1 = "";
    public String dimensionValue2 = "";
    public String dimensionValue3 = "";

    public EventRecorderBuilder(@NotNull EventAggregator aggregator, @NotNull String[] dimensions, int[] buckets, CountListener listener) {
        this.aggregator = aggregator;
        this.dimensions = dimensions;
        this.buckets = buckets;
        this.listener = listener;
    }/**
     * 更新 dimensionValue0 的值
     *
     * @param value new value
     * @return EventRecorderBuilder
     */
    @Override
    public Recorder setDimension(String value) {
        if (value != null) {
            this.dimensionValue0 = value;
        }
        return this;
    }

    @Override
    public void record(int num) {
        aggregator.record(metricKey(), toDimensionMap(), num);
        // Histogram metrics count each record as one sample toward the upload threshold, while
        // count metrics add the recorded number itself, so record(5) adds 1 or 5.
        int listenerCount = buckets != null ? 1 : num;
        if (listener != null) {
            listener.onRecord(listenerCount);
        }
    }

    public final HashMap<String, String> toDimensionMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The dimensions array needs at least four entries, or this throws
        // ArrayIndexOutOfBoundsException; duplicate names collapse to the later value.
        map.put(dimensions[0], dimensionValue0);
        map.put(dimensions[1], dimensionValue1);
        map.put(dimensions[2], dimensionValue2);
        map.put(dimensions[3], dimensionValue3);
        return map;
    }

    public final String metricKey() {
        return dimensionValue0 + "," + dimensionValue1 + "," + dimensionValue2 + "," + dimensionValue3;
    }

}
