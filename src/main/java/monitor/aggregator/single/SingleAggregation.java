/*
 * Accumulates plain values for one metric into an AggregationParam carrying the metric name and
 * tags. add, getCount and poll all synchronize on the instance, and poll returns a copy of the
 * param before resetting it and the count for the next period.
 */
package monitor.aggregator.single;

import com.hexin.android.monitor.aggregator.AggregationParam;

import monitor.aggregator.Aggregator;

import java.util.Map;

public class SingleAggregation implements Aggregator {

    public SingleAggregation(String metricName, Map<String, String> tags) {
        // Type argument 0 here versus 1 in BucketAggregation; the tags are stored as the param's
        // extObj.
        param = new AggregationParam(0);
        param.setName(metricName);
        param.setExtObj(tags);
    }

    public AggregationParam param;

    public int count;

    public synchronized void add(int v) {
        if (param == null) return;

        ++count;
        param.add(v);
    }

    @Override
    public synchronized int getCount() {
        return count;
    }

    @Override
    public synchronized AggregationParam poll() {
        if (param == null) return null;

        AggregationParam export = param.copy();

        param.reset();
        count = 0;

        return export;
    }



}
