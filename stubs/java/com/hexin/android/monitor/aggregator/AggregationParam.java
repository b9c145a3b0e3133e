// Stand-in for the HXMonitor APM SDK's metric value (com.hexin.android.monitor.aggregator.AggregationParam):
// one named metric with its tags, either a plain counter (type 0: count and sum of the values added)
// or a histogram (type 1: a count per bucket, bucket i holding values up to bounds[i], the last one
// the values above every bound).
package com.hexin.android.monitor.aggregator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AggregationParam {
    private final int type;
    private String name;
    private Map<String, String> extObj;
    private int[] bounds;
    private long[] bucketCounts;
    private long count;
    private long sum;

    public AggregationParam(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getExtObj() {
        return extObj;
    }

    public void setExtObj(Map<String, String> extObj) {
        this.extObj = extObj;
    }

    public void init(int[] buckets) {
        bounds = buckets.clone();
        bucketCounts = new long[bounds.length + 1];
    }

    public void add(int value) {
        count++;
        sum += value;
        if (bounds == null) return;
        int i = 0;
        while (i < bounds.length && value > bounds[i]) i++;
        bucketCounts[i]++;
    }

    public long getCount() {
        return count;
    }

    public long getSum() {
        return sum;
    }

    public AggregationParam copy() {
        AggregationParam copy = new AggregationParam(type);
        copy.name = name;
        copy.extObj = extObj == null ? null : new HashMap<>(extObj);
        copy.bounds = bounds == null ? null : bounds.clone();
        copy.bucketCounts = bucketCounts == null ? null : bucketCounts.clone();
        copy.count = count;
        copy.sum = sum;
        return copy;
    }

    public void reset() {
        count = 0;
        sum = 0;
        if (bucketCounts != null) bucketCounts = new long[bucketCounts.length];
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("type", type);
        json.put("count", count);
        json.put("sum", sum);
        if (extObj != null) json.put("tags", new JSONObject(extObj));
        if (bounds != null) {
            JSONArray b = new JSONArray();
            JSONArray c = new JSONArray();
            for (int bound : bounds) b.put(bound);
            for (long n : bucketCounts) c.put(n);
            json.put("buckets", b);
            json.put("bucketCounts", c);
        }
        return json;
    }
}
