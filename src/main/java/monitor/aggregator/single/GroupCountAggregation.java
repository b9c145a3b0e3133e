/*
 * Counts values per string key within one period, each key backed by its own SingleAggregation
 * named after the key and carrying the group's tags. addToKey creates entries on demand and
 * increments the group count; pollAll exports every key that received samples and zeroes the
 * count, leaving the keys in the map. The single-value add and poll from Aggregator are not
 * supported and only log.
 */
package monitor.aggregator.single;

import com.hexin.android.monitor.aggregator.AggregationParam;

import monitor.aggregator.Aggregator;
import monitor.util.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按key分组计数，只能通过addToKey和pollAll使用
 */
public class GroupCountAggregation implements Aggregator {

    /**
     * Total addToKey calls since the last pollAll, summed over all keys.
     */
    public int count = 0;
    public Map<String, SingleAggregation> aggregations = new ConcurrentHashMap<>();

    public SingleAggregationBuilder builder = new SingleAggregationBuilder();

    public Map<String, String> tags;

    public GroupCountAggregation(Map<String, String> tags) {
        this.tags = tags;
    }

    /**
     * Creation is double-checked under the class-wide lock, which also keeps the shared builder's
     * name and tags from mixing between threads; e.g. two threads adding to "a" at once end with
     * one entry holding both values.
     */
    public void addToKey(String key, int v) {
        SingleAggregation aggregation = aggregations.get(key);

        if (aggregation == null) {
            synchronized (GroupCountAggregation.class) {
                aggregation = aggregations.get(key);
                if (aggregation == null) {
                    aggregation = builder.withTags(tags).withName(key).build();
                    aggregations.put(key, aggregation);
                }
            }
        }

        aggregation.add(v);

        synchronized (this) {
            ++count;
        }
    }

    /**
     * A sample without a key is only logged; nothing is stored or counted.
     */
    @Override
    public void add(int v) {
        Logger.log("Monitor.GroupCountAggregation", "illegal call function add");
    }

    /**
     * pollAll shares the instance lock with the count increment in addToKey, so the reset cannot
     * split an increment.
     */
    public synchronized List<AggregationParam> pollAll() {
        List<AggregationParam> list = new LinkedList<>();

        for (SingleAggregation aggregation : aggregations.values()) {
            if (aggregation.getCount() > 0) {
                AggregationParam params = aggregation.poll();
                list.add(params);
            }
        }

        count = 0;
        return list;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * Always logs and returns null; results must be read through pollAll.
     */
    @Override
    public AggregationParam poll() {
        Logger.log("Monitor.GroupCountAggregation", "illegal call function add");
        return null;
    }
}
