package monitor.event;

import com.hexin.android.monitor.customize.stragety.EventStrategyBean;
import com.hexin.android.monitor.strategy.bean.StrategyConfigListBean;

import monitor.base.BaseMonitor;
import monitor.config.AggregatorConfig;
import monitor.event.module.factory.MonitorFactory;
import monitor.event.module.factory.MonitorFactoryManager;
import monitor.event.strategy.EventStrategyRegistry;
import monitor.util.BaseInfoEncoder;
import com.zenvivo.recorder.util.LogUtils;

import java.util.Collection;

public final class EventMonitorPlugin extends BaseMonitor {

    @Override
    public void onForeground(boolean isForeground) {
        LogUtils.d("Monitor.Event", "plugin onForeground");
        // Coming to the foreground flushes every cached module, whatever its size or time
        // thresholds.
        Collection<MonitorFactory> values = MonitorFactoryManager.INSTANCE.getFactoryCache().values();
        for (MonitorFactory monitorFactory : values) {
            monitorFactory.getModule().upload();
        }
    }

    @Override
    public void destroyPlugin() {
        // Modules are stopped before the cache is cleared, so each still receives its stop() call.
        stop();
        LogUtils.d("Monitor.Event", "HXEventMonitorPlugin destroyPlugin");
        MonitorFactoryManager.INSTANCE.getFactoryCache().clear();

    }

    @Override
    public void initPlugin() {
        EventMonitorFacade.INSTANCE.init();
        LogUtils.d("Monitor.Event", "HXEventMonitorPlugin initPlugin");

    }

    @Override
    public boolean hasStrategies() {
        // Counts only strategies registered through parseConfig.
        return EventStrategyRegistry.INSTANCE.size() > 0;
    }

    @Override
    public AggregatorConfig parseConfig(StrategyConfigListBean configListBean) {
        String config = configListBean.getConfig();
        if (config != null) {
            // A missing config or no bean from parsing registers nothing and returns null.
            EventStrategyBean configBean = BaseInfoEncoder.fromJson(config, EventStrategyBean.class);
            if (configBean != null) {
                // Keyed by module name. EventModule reads its strategy only in its constructor, so
                // modules built earlier keep the strategy they started with.
                EventStrategyRegistry.INSTANCE.put(configListBean.getModule(), configBean);
                return configBean;
            }
        }
        return null;
    }

    @Override
    public void startPlugin() {
        LogUtils.d("Monitor.Event", "HXEventMonitorPlugin startPlugin");
    }

    @Override
    public void stop() {
        LogUtils.d("Monitor.Event", "HXEventMonitorPlugin stop");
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
    public boolean supportsType(int type) {
        return true;
    }

}
