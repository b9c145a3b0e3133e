/*
 * Keeps only the largest sample of the period and feeds that single value into the inherited
 * bucket param at poll time, then reuses the parent's copy-and-reset export.
 */
package monitor.aggregator.bucket;

import com.hexin.android.monitor.aggregator.AggregationParam;

/**
 * 只记录周期内的最大值，poll时写入param
 */
public class MaxAggregation extends BucketAggregation {

    /**
     * max starts at 0, so zero or negative samples never replace it; this count hides the parent's
     * field and backs getCount.
     */
    public int max = 0;
    public int count = 0;


    public MaxAggregation(String metricName) {
        super(metricName);
    }

    @Override
    public synchronized void add(int v) {
        if (v > max) {
            max = v;
        }
        ++count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public synchronized AggregationParam poll() {
        // With max still 0 nothing is exported and null is returned; e.g. samples 3, 7, 5 give max
        // 7, which is added once before super.poll copies and resets the param.
        if (param == null || max == 0) return null;

        param.add(max);
        max = 0;
        count = 0;
        return super.poll();
    }
}
