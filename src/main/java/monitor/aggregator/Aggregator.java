/*
 * Contract for one metric accumulator: add takes integer samples, and poll exports them as an
 * AggregationParam.
 */
package monitor.aggregator;

import com.hexin.android.monitor.aggregator.AggregationParam;

public abstract interface Aggregator {
    public abstract void add(int v);
    public abstract AggregationParam poll();
    public abstract int getCount();
}
