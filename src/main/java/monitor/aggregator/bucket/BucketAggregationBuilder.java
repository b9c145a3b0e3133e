/*
 * Fluent builder for bucket accumulators: the with methods store values on public fields, and
 * build validates them and returns a configured instance. Fields persist between builds, so each
 * caller must set every value it relies on before calling build.
 */
package monitor.aggregator.bucket;

import java.util.Map;

public class BucketAggregationBuilder {

    public String name;

    public int[] buckets;

    public Map<String, String> tags;

    public BucketAggregationBuilder withBuckets(int[] b) {
        buckets = b;
        return this;
    }

    public BucketAggregationBuilder withTags(Map<String, String> tags) {
        this.tags = tags;
        return this;
    }

    public BucketAggregationBuilder withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Type 0 yields a MaxAggregation and any other value a plain BucketAggregation, and both get
     * the tags. A missing bucket array or name throws IllegalArgumentException before any object
     * is made; null tags are passed through.
     */
    public BucketAggregation build(int type) {
        if (buckets == null || buckets.length == 0) {
            throw new IllegalArgumentException("bucket == null || bucket.length == 0");
        }

        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }

        BucketAggregation param;
        if (type == 0) {
            MaxAggregation maxParam = new MaxAggregation(name);
            maxParam.setTags(tags);
            param = maxParam;

        } else {
            param = new BucketAggregation(name);
            param.setTags(tags);
        }

        // init runs after the branch so both kinds receive the same bucket bounds.
        param.init(buckets);

        return param;
    }
}
