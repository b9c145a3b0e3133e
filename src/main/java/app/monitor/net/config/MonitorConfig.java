/*
 * Network-monitoring settings behind the MonitorSettings interface. The interface getters return
 * the public fields, the threshold setters return this so they can be chained, and monitorInterval
 * has no field of its own: it delegates to MonitorSettings.DefaultImpls, which gives 0. The no-arg
 * constructor starts with monitoring switched off.
 */
package app.monitor.net.config;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MonitorConfig implements MonitorSettings {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * open is read by isOpen and isSwitchOn and written by changeSwitch, setOpen and the
     * constructors.
     */
    public boolean open = false;
    public int slowRequestThreshold = 3000;
    public int timeThreshold = 600000;//ms upload time interval
    public int sizeThreshold = 500;//metric count
    public boolean monitorSlowRequest = true;//监听超过阈值的请求
    public boolean monitorFailRequest = true;//监听失败的请求


    public MonitorConfig(boolean open) {
        this.open = open;
    }

    @Override
    public int getSlowRequestThreshold() {
        return slowRequestThreshold;
    }

    @Override
    public boolean isMonitorSlowRequest() {
        return monitorSlowRequest;
    }

    @Override
    public boolean isMonitorFailRequest() {
        return monitorFailRequest;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void changeSwitch(boolean open) {
        this.open = open;
    }

    @Override
    public int monitorInterval() {
        // No interval field exists here, so this is always 0 through the shared default.
        return MonitorSettings.DefaultImpls.defaultMonitorInterval(this);
    }

    @Override
    public int aggregatorTimeThreshold() {
        return timeThreshold;
    }

    @Override
    public int aggregatorSizeThreshold() {
        return sizeThreshold;
    }

    /**
     * Same value as isOpen.
     */
    public final boolean isSwitchOn() {
        return open;
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }


    public final MonitorConfig setSlowRequestThreshold(int slowRequestThreshold) {
        this.slowRequestThreshold = slowRequestThreshold;
        return this;
    }

    public final void setMonitorSlowRequest(boolean monitorSlowRequest) {
        this.monitorSlowRequest = monitorSlowRequest;
    }

    public final void setMonitorFailRequest(boolean monitorFailRequest) {
        this.monitorFailRequest = monitorFailRequest;
    }

    public final MonitorConfig setAggregatorTimeThreshold(int timeThreshold) {
        this.timeThreshold = timeThreshold;
        return this;
    }

    public final MonitorConfig setAggregatorSizeThreshold(int sizeThreshold) {
        this.sizeThreshold = sizeThreshold;
        return this;
    }

    /**
     * Mask bit 1 discards switchOn and uses false instead.
     */
    public MonitorConfig(boolean switchOn, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : switchOn);
    }

    public MonitorConfig() {
        // Passes mask 1, so the switch starts off whatever the first argument is.
        this(false, 1, null);
    }
}
