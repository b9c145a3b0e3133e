// Stand-in for the HXMonitor APM SDK's HTTP module strategy
// (com.hexin.android.monitor.http.strategy.HttpStrategyBean), parsed from the module's config JSON.
package com.hexin.android.monitor.http.strategy;

public class HttpStrategyBean {
    private boolean monitorFailRequest;
    private boolean monitorSlowRequest;
    private int aggregatorInterval;
    private int aggregatorThreshold;
    private int slowRequestThreshold;
    private boolean openByRandom;

    public boolean isMonitorFailRequest() { return monitorFailRequest; }
    public boolean isMonitorSlowRequest() { return monitorSlowRequest; }
    public int getAggregatorInterval() { return aggregatorInterval; }
    public int getAggregatorThreshold() { return aggregatorThreshold; }
    public int getSlowRequestThreshold() { return slowRequestThreshold; }
    public boolean isOpenByRandom() { return openByRandom; }
}
