/*
 * Extends AggregatorConfig with a slow-request threshold and slow/failed-request flags;
 * DefaultImpls gives a monitor interval of 0.
 */
package app.monitor.net.config;

import monitor.config.AggregatorConfig;

public interface MonitorSettings extends AggregatorConfig {

    int getSlowRequestThreshold();

    boolean isMonitorSlowRequest();

    boolean isMonitorFailRequest();

    final class DefaultImpls {
        public static int defaultMonitorInterval(MonitorSettings monitorSettings) {
            return 0;
        }
    }
}
