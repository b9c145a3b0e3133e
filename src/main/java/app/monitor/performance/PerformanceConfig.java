/*
 * Aggregation and sampling settings for performance monitoring. The getters clamp low values and
 * write the clamped value back, so the size threshold is at least 100, the time threshold at least
 * 60000 and the interval at least 5000.
 */
package app.monitor.performance;

import monitor.config.AggregatorConfig;

/**
 * 性能监控策略参数设置
 *
 */
public class PerformanceConfig implements AggregatorConfig {

    // interval: 间隔
    public int interval = 10 * 1000;

    public int timeThreshold = 10 * 60 * 1000;

    public int sizeThreshold = 100; // 100条记录

    public boolean open;

    public PerformanceConfig(boolean open) {
        this.open = open;
    }

    @Override
    public int aggregatorSizeThreshold() {
        // The clamp overwrites the field: after setAggregatorSizeThreshold(20) the first read
        // returns 100 and the stored 20 is gone.
        if (sizeThreshold < 100) {
            sizeThreshold = 100;
        }
        return sizeThreshold;
    }


    @Override
    public int aggregatorTimeThreshold() {
        // A value below 60000, such as 30000, is raised to 60000 and kept.
        if (timeThreshold < 1 * 60 * 1000) {
            timeThreshold = 1 * 60 * 1000;
        }
        return timeThreshold;
    }


    public PerformanceConfig setAggregatorTimeThreshold(int timeThreshold) {
        this.timeThreshold = timeThreshold;
        return this;
    }

    public PerformanceConfig setAggregatorSizeThreshold(int sizeThreshold) {
        this.sizeThreshold = sizeThreshold;
        return this;
    }


    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void changeSwitch(boolean switchOn) {
        this.open = switchOn;
    }

    public PerformanceConfig setMonitorInterval(int interval) {
        this.interval = interval;
        return this;

    }

    @Override
    public int monitorInterval() {
        // Guards the sampling period used by PerformanceMonitor2; e.g. 2000 becomes 5000.
        if (interval < 5000) {
            interval = 5000;
        }
        return interval;
    }
}
