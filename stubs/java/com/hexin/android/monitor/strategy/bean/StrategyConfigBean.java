// Stand-in for the HXMonitor APM SDK's sampling strategy of the performance module
// (com.hexin.android.monitor.strategy.bean.StrategyConfigBean), parsed from the module's config JSON.
package com.hexin.android.monitor.strategy.bean;

public class StrategyConfigBean {
    private int aggregatorInterval;
    private int aggregatorThreshold;
    private int gatherInterval;
    private boolean openByRandom;

    public int getAggregatorInterval() { return aggregatorInterval; }
    public int getAggregatorThreshold() { return aggregatorThreshold; }
    public int getGatherInterval() { return gatherInterval; }
    public boolean isOpenByRandom() { return openByRandom; }
}
