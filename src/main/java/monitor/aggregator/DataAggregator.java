/*
 * Contract for a container of accumulators keyed by name for one counting period. Values arrive
 * either by name plus key, which creates an accumulator on first use, or by name alone into one
 * registered in advance. poll drains every accumulator into a list and starts a new period.
 */
package monitor.aggregator;

import com.hexin.android.monitor.aggregator.AggregationParam;

import java.util.List;
import java.util.Map;

public interface DataAggregator {
    /**
     * 加入一个聚合器，同名metricName会覆盖
     *
     * @param metricName 名称
     * @param aggregator 聚合器
     */
    void addAggregator(String metricName, Aggregator aggregator);


    /**
     * 以bucket方式加入一个数据
     */
    void addWithBuckets(String metricName, String key, Map<String, String> tags, int[] buckets, int value);

    /**
     * 当前聚合器的个数
     */
    int getAggregatorCount();

    /**
     * 清除所有聚合器
     */
    void clear();

    /**
     * 添加一个数值
     */
    void addValue(String metricName, String key, Map<String, String> tags, int v);

    /**
     * 添加一个value到metric，该metric必须事先添加到容器
     */
    void addToMetric(String metricName, int v);

    /**
     * 本周期所有的计数数量
     */
    int getCount();

    /**
     * 将缓存的聚合器内容全部导出，并重置
     */
    List<AggregationParam> poll();
}
