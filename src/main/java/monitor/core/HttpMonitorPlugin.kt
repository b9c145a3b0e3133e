/*
 * Connects HTTP monitoring to BaseMonitor's lifecycle. parseStrategy turns the strategy JSON into
 * a MonitorConfig and records whether monitoring should be open. onInit builds an HttpAggregator
 * over the current config and registers it with ListenerRegistry. onStart and onStop then open or
 * close that config, and a closing strategy change flushes the aggregator. Writes go through the
 * strategy property and persist only when config is a MonitorConfig.
 */
package monitor.core

import com.hexin.android.monitor.http.strategy.HttpStrategyBean
import com.hexin.android.monitor.strategy.bean.StrategyConfigListBean
import app.monitor.http.buckets.TimeBuckets
import app.monitor.http.okhttp.ListenerRegistry
import app.monitor.net.config.MonitorConfig
import monitor.config.AggregatorConfig
import monitor.core.BaseMonitor
import monitor.http.HttpAggregator
import monitor.util.BaseInfoEncoder
import monitor.util.Logger

/**
 * HTTP 请求监控插件
 *
 */
open class HttpMonitorPlugin(
    private val monitorConfig: TimeBuckets = TimeBuckets()
) : BaseMonitor() {

    private var monitorOpen = false
    private var listener: HttpAggregator? = null

    /**
     * After onDestroy the reference is null, so a later close flushes nothing.
     */
    override fun onStrategyChanged(open: Boolean) {
        super.onStrategyChanged(open)
        if (!open) {
            listener?.flush()
        }
    }

    override fun onDestroy() {
        // Only this plugin's reference is cleared; ListenerRegistry still holds the aggregator.
        listener = null
    }

    override fun onInit() {
        Logger.i(TAG, "HXHttpMonitorPlugin initPlugin")
        // strategy is read once here, so the aggregator keeps whichever instance config
        // holds at this moment.
        val aggregator = HttpAggregator(appId, monitorConfig, strategy)
        listener = aggregator
        ListenerRegistry.setListener(aggregator)
    }

    override fun parseStrategy(configListBean: StrategyConfigListBean): AggregatorConfig? {
        // A null config yields null; if the JSON does not parse, the fresh MonitorConfig(true) is
        // returned without bean fields and monitorOpen keeps its previous value.
        val config = configListBean.config ?: return null
        val parsedConfig = MonitorConfig(true)
        val bean: HttpStrategyBean? = BaseInfoEncoder.fromJson(config, HttpStrategyBean::class.java)
        if (bean != null) {
            // Open when either failed or slow requests are watched.
            parsedConfig.isOpen =
                bean.isMonitorFailRequest ||
                        bean.isMonitorSlowRequest
            parsedConfig.timeThreshold = bean.aggregatorInterval
            parsedConfig.sizeThreshold = bean.aggregatorThreshold
            parsedConfig.slowRequestThreshold = bean.slowRequestThreshold
            parsedConfig.isMonitorSlowRequest = bean.isMonitorSlowRequest
            parsedConfig.isMonitorFailRequest = bean.isMonitorFailRequest
            if (parsedConfig.isSwitchOn) {
                parsedConfig.changeSwitch(bean.isOpenByRandom)
            }
            // Read after changeSwitch, so it holds isOpen as changeSwitch leaves it.
            monitorOpen = parsedConfig.isOpen
        }
        return parsedConfig
    }

    override fun onStart() {
        Logger.i(TAG, "HXHttpMonitorPlugin startPlugin")
        // monitorOpen starts false, so starting before a successful parseStrategy leaves the
        // strategy closed.
        strategy.isOpen = monitorOpen
    }

    override fun onStop() {
        Logger.i(TAG, "HXHttpMonitorPlugin stopPlugin")
        strategy.isOpen = false
    }

    private val strategy: MonitorConfig
        get() {
            val state = config
            // When config is not a MonitorConfig, a new closed instance is returned each
            // time, so writes through it are not kept.
            return if (state is MonitorConfig) state else MonitorConfig(false)
        }

    override fun isTypeSupported(flag: Int): Boolean {
        // Tests bit 0x20 only: flag 0x21 masks to 0x20 and returns true, 0x10 masks to 0 and
        // returns false.
        return (flag and 0x20) > 0
    }

    override fun getName(): String = "http"

    companion object {
        private const val TAG = "Monitor.HttpPlugin"
    }
}
