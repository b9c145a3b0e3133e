// Stand-in for the HXMonitor APM SDK's custom-event module strategy
// (com.hexin.android.monitor.customize.stragety.EventStrategyBean), parsed from the module's config
// JSON; it is the module's aggregator config.
package com.hexin.android.monitor.customize.stragety;

import monitor.config.AggregatorConfig;

public class EventStrategyBean implements AggregatorConfig {
    private boolean open = true;
    private int aggregatorInterval = 10 * 60 * 1000;
    private int aggregatorThreshold = 100;

    @Override
    public boolean isOpen() { return open; }

    @Override
    public void changeSwitch(boolean open) { this.open = open; }

    @Override
    public int monitorInterval() { return 0; }

    @Override
    public int aggregatorTimeThreshold() { return aggregatorInterval; }

    @Override
    public int aggregatorSizeThreshold() { return aggregatorThreshold; }
}
