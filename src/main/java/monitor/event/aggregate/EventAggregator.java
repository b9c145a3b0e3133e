/*
 * Aggregates integer samples for one metric of a module and keeps one aggregator per distinct tag
 * combination. record finds or creates the aggregator for a key and adds the value, and the
 * buckets array decides whether new aggregators are histograms or plain counts. flush polls each
 * aggregator that has data, rewrites its name into the upload form and pushes the result onto the
 * mapped log queue taken from the registry at construction.
 */
package monitor.event.aggregate;

import com.hexin.android.monitor.aggregator.AggregationParam;
import com.hexin.android.monitor.uploads.buffer.message.MonitorMappedLogMessage;

import monitor.aggregator.Aggregator;
import monitor.aggregator.bucket.BucketAggregationBuilder;
import monitor.aggregator.single.SingleAggregationBuilder;
import monitor.event.MetricNameKt;
import monitor.core.LogEntry;
import monitor.core.LogQueue;
import monitor.core.LogQueueRegistry;
import monitor.util.Logger;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class EventAggregator {

    public final LogQueue<LogEntry> messageQueue;
    /**
     * Null means new aggregators are counts; non-null means every new aggregator is a histogram
     * over these bucket bounds.
     */
    public final int[] buckets;
    public final String module;
    public final String name;
    //包含不同标签下的聚合
    public final ConcurrentHashMap<String, Aggregator> aggregatorCache = new ConcurrentHashMap<>();

    public EventAggregator(int[] buckets, @NotNull String module, @NotNull String name) {
        this.buckets = buckets;
        this.module = module;
        this.name = name;
        this.messageQueue = LogQueueRegistry.INSTANCE.getMappedQueue();
    }

    public final Aggregator createHistogram(HashMap<String, String> tags) {
        // 1 为默认直方图类型
        Aggregator aggregator = new BucketAggregationBuilder()
                .withBuckets(buckets)
                .withName(name)
                .withTags(tags)
                .build(1);
        return aggregator;
    }

    public final Aggregator createCount(HashMap<String, String> tags) {
        Aggregator aggregator = new SingleAggregationBuilder()
                .withName(name)
                .withTags(tags)
                .build();
        return aggregator;
    }

    /**
     * The key identifies the tag combination; tags are used only when a new aggregator is created
     * for an unseen key.
     */
    public final Aggregator record(String key, HashMap<String, String> tags, int num) {
        Logger.debug("Monitor.Event", name + " onRecord:" + key + " " + num);
        Aggregator cache = aggregatorCache.get(key);
        if (cache != null) {
            cache.add(num);
            return cache;
        }
        Aggregator aggregator;
        if (buckets != null) {
            aggregator = createHistogram(tags);
        } else {
            aggregator = createCount(tags);
        }
        // Two threads can miss the cache for the same key at once. putIfAbsent keeps the first
        // aggregator, and the losing thread adds its value to that one, so no sample goes to a
        // discarded aggregator.
        Aggregator existing = aggregatorCache.putIfAbsent(key, aggregator);
        if (existing != null) {
            aggregator = existing;
        }
        aggregator.add(num);
        return aggregator;
    }

    public final void flush() {
        Collection<Aggregator> aggregators = aggregatorCache.values();
        for (Aggregator aggregator : aggregators) {
            flushAggregator(aggregator);
        }
    }

    public final void flushAggregator(Aggregator aggregator) {
        // Aggregators whose count is zero are skipped and produce no message.
        if (aggregator.getCount() > 0) {
            AggregationParam param = aggregator.poll();
            if (param != null) {
                param.setName(MetricNameKt.buildMetricName(param.getName(), module));
                LogQueue<LogEntry> queue = this.messageQueue;
                if (queue != null) {
                    queue.push(MonitorMappedLogMessage.Companion.create(param));
                }
            }
        }
    }
}
