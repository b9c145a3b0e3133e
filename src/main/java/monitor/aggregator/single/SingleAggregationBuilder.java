/*
 * Fluent builder whose stored name and tags persist across build calls; build requires a name,
 * returns a SingleAggregation and passes null tags through unchanged.
 */
package monitor.aggregator.single;

import java.util.Map;

public class SingleAggregationBuilder {

    public String name;

    public Map<String, String> tags;

    public SingleAggregationBuilder withTags(Map<String, String> tags) {
        this.tags = tags;
        return this;
    }

    public SingleAggregationBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public SingleAggregation build() {
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }

        return new SingleAggregation(name, tags);
    }

}
