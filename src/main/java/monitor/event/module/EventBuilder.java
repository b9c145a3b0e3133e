package monitor.event.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one metric of a custom-event module: its name, up to 4 dimension fields, and the
 * bucket bounds when it is a histogram (none: a counter).
 */
public class EventBuilder {
    private static final int DIMENSIONS = 4;

    private String metricName = "";
    private final List<String> fields = new ArrayList<>();
    private int[] buckets;

    public EventBuilder eventName(String name) {
        this.metricName = name == null ? "" : name;
        return this;
    }

    /**
     * Adds a dimension field; fields past the 4th are ignored.
     */
    public EventBuilder fieldName(String field) {
        if (field != null && fields.size() < DIMENSIONS) {
            fields.add(field);
        }
        return this;
    }

    public EventBuilder buckets(int[] bounds) {
        this.buckets = bounds;
        return this;
    }

    public String getMetricName() {
        return metricName;
    }

    /**
     * Always 4 names; unused dimensions are named "dimension_N".
     */
    public String[] getDimensions() {
        String[] names = new String[DIMENSIONS];
        for (int i = 0; i < DIMENSIONS; i++) {
            names[i] = i < fields.size() ? fields.get(i) : "dimension_" + i;
        }
        return names;
    }

    public int[] getBuckets() {
        return buckets;
    }
}
