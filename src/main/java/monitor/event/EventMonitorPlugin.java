/*
 * Plugs event monitoring into the base monitor lifecycle. onInit sets up the facade's file sink,
 * and each parsed strategy config is stored per module in the strategy registry. The foreground,
 * stop and destroy hooks fan out to every cached module factory: going to the foreground uploads
 * each module's aggregated metrics, stopping stops them, and destroying stops them and then
 * empties the factory cache.
 */
package monitor.event;

import com.hexin.android.monitor.customize.stragety.EventStrategyBean;
import com.hexin.android.monitor.strategy.bean.StrategyConfigListBean;

import monitor.core.BaseMonitor;
import monitor.config.AggregatorConfig;
import monitor.event.module.MonitorFactory;
import monitor.event.module.MonitorFactoryManager;
import monitor.event.EventStrategyRegistry;
import monitor.util.BaseInfoEncoder;
import monitor.util.Logger;

import java.util.Collection;

public final class EventMonitorPlugin extends BaseMonitor {

    @Override
    public void onForeground(boolean isForeground) {
        Logger.debug("Monitor.Event", "plugin onForeground");
        Collection<MonitorFactory> values = MonitorFactoryManager.INSTANCE.getFactoryCache().values();
        for (MonitorFactory monitorFactory : values) {
            monitorFactory.getModule().upload();
        }
    }

    @Override
    public void onDestroy() {
        // Stops every module before clearing the cache, because after the clear the loop in onStop
        // would reach none of them.
        onStop();
        Logger.debug("Monitor.Event", "HXEventMonitorPlugin destroyPlugin");
        MonitorFactoryManager.INSTANCE.getFactoryCache().clear();

    }

    @Override
    public void onInit() {
        EventMonitorFacade.INSTANCE.init();
        Logger.debug("Monitor.Event", "HXEventMonitorPlugin initPlugin");

    }

    @Override
    public boolean hasStrategies() {
        return EventStrategyRegistry.INSTANCE.size() > 0;
    }

    @Override
    public AggregatorConfig parseStrategy(StrategyConfigListBean configListBean) {
        // A missing config, or JSON that decodes to null, yields null and leaves the registry
        // untouched; a valid bean is registered under the module named by the config list bean.
        String config = configListBean.getConfig();
        if (config != null) {
            EventStrategyBean configBean = BaseInfoEncoder.fromJson(config, EventStrategyBean.class);
            if (configBean != null) {
                EventStrategyRegistry.INSTANCE.put(configListBean.getModule(), configBean);
                return configBean;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        Logger.debug("Monitor.Event", "HXEventMonitorPlugin startPlugin");
    }

    @Override
    public void onStop() {
        Logger.debug("Monitor.Event", "HXEventMonitorPlugin stop");
        Collection<MonitorFactory> values = MonitorFactoryManager.INSTANCE.getFactoryCache().values();
        for (MonitorFactory monitorFactory : values) {
            monitorFactory.getModule().stop();
        }
    }

    @Override
    public String getName() {
        return "event";
    }

    @Override
    public boolean isTypeSupported(int type) {
        // Accepts every type value.
        return true;
    }

}
