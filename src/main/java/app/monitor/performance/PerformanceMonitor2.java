/*
 * Samples CPU and memory on a timer and uploads them as bucketed aggregations. onInit reads the
 * sampling interval and builds three aggregations from the thresholds, and onStart schedules a
 * CpuMemoryTask on the scheduler. Each sample then returns through handleMessage, which filters
 * out-of-range values, adds the rest, notifies the listener, doubles or restores the interval
 * based on CPU load and calls pushIfDue. pushSamples polls each non-empty aggregation into the
 * mapped log queue. onInit must run before samples arrive, since handleMessage and pushSamples
 * skip work while the aggregations are null.
 */
package app.monitor.performance;

import android.os.Handler;
import android.os.Message;

import com.hexin.android.monitor.performance.bean.PerformanceBean;
import com.hexin.android.monitor.strategy.bean.StrategyConfigBean;
import com.hexin.android.monitor.strategy.bean.StrategyConfigListBean;
import com.hexin.android.monitor.uploads.buffer.message.MonitorMappedLogMessage;

import monitor.core.BaseMonitor;
import monitor.config.AggregatorConfig;
import monitor.core.LogQueue;
import monitor.core.LogQueueRegistry;
import monitor.util.BaseInfoEncoder;
import monitor.util.Logger;
import monitor.util.MainThreadPoster;
import monitor.util.Scheduler;
import monitor.core.LogEntry;
import monitor.aggregator.bucket.BucketAggregation;
import monitor.aggregator.bucket.BucketAggregationBuilder;

public class PerformanceMonitor2 extends BaseMonitor implements Handler.Callback {


    public ThresholdConfig thresholds;
    /**
     * Set when high CPU doubles the interval and cleared when CPU drops below 40, so the interval
     * is restored only after a throttle.
     */
    public boolean throttled = false;
    public long interval;      // 工作间隔

    public BucketAggregation cpuSamples;
    public BucketAggregation memorySamples;
    public BucketAggregation memoryRateSamples;

    /**
     * Serves both as the Handler that CpuMemoryTask posts to and as the runner of that task, with
     * this monitor as the message callback.
     */
    public Scheduler scheduler = new Scheduler(MainThreadPoster.getLooper(), this);//串行任务调度
    /**
     * Starts at construction, so the first time-based push is measured from when the monitor was
     * created.
     */
    public long lastPushTime = System.currentTimeMillis(); // 上一次的推送时间

    public MessageListener listener;         // 外层的监听

    public PerformanceMonitor2() {
        this(new ThresholdConfig());
    }

    public PerformanceMonitor2(ThresholdConfig thresholds) {
        this.thresholds = thresholds == null ? new ThresholdConfig() : thresholds;
    }

    @Override
    public String getName() {
        return "base";
    }

    @Override
    public boolean isTypeSupported(int flags) {
        return (flags & 1) > 0;
    }


    @Override
    public void onStrategyChanged(boolean isUpdate) {
        // When the strategy is not an update, sampling stops and any collected samples are
        // flushed; an update restarts sampling instead.
        if (!isEnabled()) return;
        if (!isUpdate) {
            stop();
            pushSamples();
        } else {
            restart();
        }
    }


    @Override
    public void onDestroy() {
        scheduler.cancel();
    }


    @Override
    public void onInit() {
        // Unlike getTimeThreshold, this reads getConfig() without a null check, so a config must
        // be present before onInit.
        interval = getConfig().monitorInterval();      // init

        this.cpuSamples = new BucketAggregationBuilder().withName("apm_client_cpu_use_rate")
                .withBuckets(thresholds.getCpuBuckets())
                .build(1);

        memorySamples = new BucketAggregationBuilder().withName("apm_client_mem_use_amount")
                .withBuckets(thresholds.getMemoryBuckets())
                .build(1);

        memoryRateSamples = new BucketAggregationBuilder().withName("apm_client_mem_use_rate")
                .withBuckets(thresholds.getMemoryRateBuckets())
                .build(1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Other message codes return false; once past this check the method returns true even
            // if an exception was caught below.
            if (msg.what != 100) return false;
            if (!(msg.obj instanceof PerformanceBean)) {
                Logger.warn("Monitor.Performance", "handleMessage->!(msg.obj instanceof PerformanceBean)");
                return false;
            }
            if (cpuSamples == null || memoryRateSamples == null || memorySamples == null) {
                return false;
            }
            PerformanceBean item = (PerformanceBean) msg.obj;
            Logger.debug("Monitor.Performance", "handleMessage:" + item.toString());


            // CPU is accepted from 0 to 99, memory only above 0, and memory rate strictly between
            // 0 and 100; a sample of 100 is dropped.
            if (item.getCpu() >= 0 && item.getCpu() < 100) {
                cpuSamples.add(item.getCpu());
            }
            if (item.getMemory() > 0) {
                memorySamples.add(item.getMemory());
            }
            if (item.getMemoryRate() > 0 && item.getMemoryRate() < 100) {
                memoryRateSamples.add(item.getMemoryRate());
            }

            if (listener != null) {
                listener.onMessage(item.toString());
            }

            // Runs after the sample is stored, so the current reading is counted before the
            // interval changes.
            adjustIntervalByCpu(item.getCpu());

            pushIfDue();
        } catch (Exception e) {
            Logger.error("Monitor.Performance", e, e.getMessage());
        }

        return true;
    }

    /**
     * 解析配置下来的策略
     *
     * @param listData 配置下发的数据
     * @return 当前模块业务配置
     */
    @Override
    public AggregatorConfig parseStrategy(StrategyConfigListBean listData) {
        PerformanceConfig result = new PerformanceConfig(true);

        // If parsing gives null, the result is an open PerformanceConfig with its defaults; parsed
        // values are clamped only when later read through its getters.
        StrategyConfigBean config = BaseInfoEncoder.fromJson(listData.getConfig(), StrategyConfigBean.class);
        if (config != null) {
            result.setAggregatorTimeThreshold(config.getAggregatorInterval())
                    .setAggregatorSizeThreshold(config.getAggregatorThreshold())
                    .setMonitorInterval(config.getGatherInterval());
            result.changeSwitch(config.isOpenByRandom());
        }

        return result;
    }


    @Override
    public void onStart() {
        Logger.debug("Monitor.Performance", "CPUMemory start!");
        // The task is created once and reused by later starts after a stop.
        if (task == null) {
            task = new CpuMemoryTask(scheduler);
        }
        scheduler.schedule(task, interval, false);
    }

    /**
     * 停止定时任务
     */
    @Override
    public void onStop() {
        scheduler.cancel();
        Logger.debug("Monitor.Performance", "CPUMemory stop!");
    }

    public final int getTimeThreshold() {
        if (getConfig() == null) {
            return 60 * 1000;
        }
        return getConfig().aggregatorTimeThreshold();
    }

    public final int getSizeThreshold() {
        if (getConfig() == null) {
            return 100;
        }
        return getConfig().aggregatorSizeThreshold();
    }

    public final boolean shouldPush() {
        long now = System.currentTimeMillis();
        long diff = now - lastPushTime;
        // A push is due when the elapsed time reaches the time threshold or the memory sample
        // count reaches the size threshold. With thresholds 600000 ms and 100, diff 30000 and
        // count 100 gives true. Only memorySamples is counted.
        boolean needPush = !(diff < getTimeThreshold() && getSizeThreshold() > memorySamples.getCount());
        Logger.debug("Monitor.Performance", "need push to uploadService? %b duration:%d/%d count:%d/%d",
                needPush, diff, getTimeThreshold(), memorySamples.getCount(), getSizeThreshold());
        return needPush;
    }

    public final void adjustIntervalByCpu(int cpu) {
        // Each reading above 80 doubles the interval again, e.g. 10000 to 20000 to 40000; an
        // interval of 0 is never changed.
        if (cpu > 80 && interval > 0) {
            interval *= 2;
            scheduler.updateInterval(interval);
            Logger.info("Monitor.Performance", "cpu is higher than %d", 80);
            throttled = true;
        }
        // Cannot fire in the same call as the doubling, since a reading cannot be both above 80
        // and below 40.
        if (cpu < 40 && throttled) {
            throttled = false;
            scheduler.resetInterval();
            if (getConfig() != null) {
                interval = getConfig().monitorInterval();
            }
        }
    }

    public final void pushIfDue() {
        if (!shouldPush()) {
            return;
        }
        pushSamples();
    }

    public CpuMemoryTask task;

    public final void pushSamples() {
        // Updated before the queue check, so a missing queue still delays the next push by a full
        // time window.
        lastPushTime = System.currentTimeMillis();

        LogQueue<LogEntry> queue = LogQueueRegistry.INSTANCE.getMappedQueue();
        if (queue == null) return;

        if (cpuSamples == null || memoryRateSamples == null || memorySamples == null) return;

        // Each non-empty aggregation is polled and pushed as its own message; empty ones add
        // nothing.
        if (cpuSamples.getCount() > 0) {
            queue.push(MonitorMappedLogMessage.Companion.create(cpuSamples.poll()));
        }


        if (memorySamples.getCount() > 0) {
            queue.push(MonitorMappedLogMessage.Companion.create(memorySamples.poll()));
        }


        if (memoryRateSamples.getCount() > 0) {
            queue.push(MonitorMappedLogMessage.Companion.create(memoryRateSamples.poll()));
        }

    }

}
