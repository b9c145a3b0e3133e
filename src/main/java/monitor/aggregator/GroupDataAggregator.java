/*
 * Collects one reporting period of metric samples in a concurrent map of Aggregator instances.
 * addValue and addWithBuckets look up an entry under metricName concatenated with key and create a
 * single-value or bucket accumulator on first use; addToMetric only reaches entries already in the
 * map. Every accepted sample also increments the shared count under this object's lock. poll walks
 * the map, exports each entry that holds samples and zeroes count, while the entries stay in the
 * map for the next period.
 */
package monitor.aggregator;

import com.hexin.android.monitor.aggregator.AggregationParam;

import monitor.aggregator.bucket.BucketAggregationBuilder;
import monitor.aggregator.single.SingleAggregationBuilder;
import monitor.util.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 同一个周期的数据进行聚合，使用map进行缓存
 */
public class GroupDataAggregator implements DataAggregator {

    /**
     * Number of samples accepted since the last poll; it is written under the instance lock and
     * read by getCount without it.
     */
    public int count = 0;

    /**
     * Keys are metricName + key for entries created here (e.g. "cpu" and "main" give "cpumain") or
     * the raw name passed to addAggregator; ConcurrentHashMap allows the lookups done outside any
     * lock.
     */
    public Map<String, Aggregator> aggregators = new ConcurrentHashMap<>();

    /**
     * Both builders hold mutable state shared by all callers; they are only configured and built
     * while holding the GroupDataAggregator.class lock, so one creation cannot pick up another's
     * name or tags.
     */
    public SingleAggregationBuilder singleBuilder = new SingleAggregationBuilder();

    public BucketAggregationBuilder bucketBuilder = new BucketAggregationBuilder();

    /**
     * 加入一个聚合器，同名metricName会覆盖
     *
     * @param metricName 名称
     * @param aggregator 聚合器
     */
    @Override
    public synchronized void addAggregator(String metricName, Aggregator aggregator) {
        if (metricName == null) {
            Logger.log("Monitor.GroupDataAggregator", "addDataAggregator->metricName == null");
            return;
        }

        if (aggregator == null) {
            Logger.log("Monitor.GroupDataAggregator", "addDataAggregator->aggregator == null");
            return;
        }

        aggregators.put(metricName, aggregator);
    }

    /**
     * 以bucket方式加入一个数据
     */
    @Override
    public void addWithBuckets(String metricName, String key, Map<String, String> tags, int[] buckets, int v) {
        // A null key concatenates as the text "null", so "cpu" + null gives "cpunull" rather than
        // throwing.
        String name = metricName + key;

        Aggregator aggregator = aggregators.get(name);
        if (aggregator == null) {
            // Double-checked creation: the second get inside the class-wide lock stops two threads
            // that both missed from putting separate aggregators, which would lose the samples
            // added to the one replaced.
            synchronized (GroupDataAggregator.class) {
                aggregator = aggregators.get(name);
                if (aggregator == null) {
                    // Type 1 makes the builder return a plain BucketAggregation, and the builder
                    // throws IllegalArgumentException if buckets is null or empty. The entry keeps
                    // the buckets and tags of the first call; later calls with the same name and
                    // key ignore theirs.
                    aggregator = bucketBuilder.withName(metricName).withBuckets(buckets).withTags(tags).build(1);
                    aggregators.put(name, aggregator);
                }
            }
        }
        aggregator.add(v);
        // The period counter shares the instance lock with poll and resetCount, so an increment
        // cannot interleave with the reset.
        synchronized (this) {
            ++count;
        }
    }

    /**
     * 当前聚合器的个数
     */
    @Override
    public int getAggregatorCount() {
        return aggregators.size();
    }

    /**
     * 清除所有聚合器
     */
    @Override
    public void clear() {
        // Drops every entry; count is not changed here, only poll resets it.
        aggregators.clear();
    }


    /**
     * 添加一个数值
     */
    @Override
    public void addValue(String metricName, String key, Map<String, String> tags, int v) {
        String name = metricName + key;

        Aggregator aggregation = aggregators.get(name);

        if (aggregation == null) {
            synchronized (GroupDataAggregator.class) {
                aggregation = aggregators.get(name);
                if (aggregation == null) {
                    // A SingleAggregation is built here, so if the same name and key are also used
                    // with addWithBuckets, both methods feed whichever entry was created first.
                    aggregation = singleBuilder.withName(metricName).withTags(tags).build();
                    aggregators.put(name, aggregation);
                }
            }
        }

        aggregation.add(v);
        synchronized (this) {
            ++count;
        }
    }



    /**
     * 添加一个value到metric，该metric必须事先添加到容器
     */
    @Override
    public void addToMetric(String metricName, int v) {
        // The name is used as given, with no key appended; a missing entry is logged and the
        // sample is dropped without being counted.
        Aggregator aggregation = aggregators.get(metricName);

        if (aggregation == null) {
            Logger.logFormat("Monitor.GroupDataAggregator", "add->aggregation == null, metricName = %s", metricName);
            return;
        }

        aggregation.add(v);
        synchronized (this) {
            ++count;
        }
    }

    /**
     * poll calls this while already holding the same lock, which works because synchronized
     * methods are reentrant.
     */
    public final synchronized void resetCount() {
        count = 0;
    }

    /**
     * 本周期所有的计数数量
     */
    @Override
    public int getCount() {
        return count;
    }

    /**
     * 将缓存的聚合器内容全部导出，并重置
     */
    @Override
    public synchronized List<AggregationParam> poll() {
        List<AggregationParam> list = new LinkedList<>();

        // Entries with no samples are skipped; e.g. three entries of which only one received data
        // yield a one-element list.
        for (Aggregator aggregation : aggregators.values()) {
            if (aggregation.getCount() > 0) {
                AggregationParam params = aggregation.poll();
                list.add(params);
            }
        }

        resetCount();

        return list;
    }
}
