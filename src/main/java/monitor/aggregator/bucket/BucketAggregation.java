/*
 * Accumulates samples for one metric into a bucketed AggregationParam it owns. init must pass the
 * bucket bounds before samples arrive, which BucketAggregationBuilder does. add and poll share the
 * instance lock, and poll hands out the param's copy, then resets the param and count for the next
 * period.
 */
package monitor.aggregator.bucket;

import com.hexin.android.monitor.aggregator.AggregationParam;

import monitor.aggregator.Aggregator;

import java.util.Map;

public class BucketAggregation implements Aggregator {

    public AggregationParam param;

    public int count;

    public BucketAggregation(String metricName) {
        // The constructor argument is 1 here and 0 in SingleAggregation; the metric name becomes
        // the param's name.
        param = new AggregationParam(1);
        param.setName(metricName);
    }

    public void init(int[] buckets) {
        if (param != null) {
            param.init(buckets);
        }
    }

    @Override
    public synchronized void add(int v) {
        if (param == null) return;

        param.add(v);
        ++count;
    }

    /**
     * @param tags 会赋值给param的extObj
     */
    public void setTags(Map<String, String> tags) {
        if (param != null) {
            param.setExtObj(tags);
        }
    }

    @Override
    public int getCount() {
        synchronized (this) {
            return count;
        }
    }

    @Override
    public synchronized AggregationParam poll() {
        if (param == null) return null;

        // The export comes from copy() and reset is then applied to param itself, so this instance
        // keeps accumulating into param while the caller holds the object copy() produced.
        AggregationParam export = param.copy();

        param.reset();

        count = 0;

        return export;
    }



}
