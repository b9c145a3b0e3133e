/*
 * Collects HTTP call metrics and reports. Completion and failure callbacks post a CallEndTask
 * through MainThreadPoster, and that task calls back recordTimings and report. recordTimings adds
 * to the per-call count, the time histogram and the per-path and per-host counts, then flushes
 * once shouldPush says so. report records connect time, then either only delivers the JSON or
 * enriches it, queues a file log entry and flushes. flush moves polled aggregations to the mapped
 * log queue and swaps in a fresh counter when it holds too many aggregators.
 */
package monitor.http;

import com.hexin.android.monitor.aggregator.AggregationParam;
import com.hexin.android.monitor.uploads.buffer.message.MonitorFileLogMessage;
import com.hexin.android.monitor.uploads.buffer.message.MonitorMappedLogMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

import monitor.core.LogEntry;
import monitor.aggregator.DataAggregator;
import monitor.aggregator.GroupDataAggregator;
import monitor.aggregator.bucket.BucketAggregationBuilder;
import monitor.aggregator.single.SingleAggregationBuilder;
import monitor.core.ResultListener;
import app.monitor.http.buckets.TimeBuckets;
import app.monitor.net.config.MonitorSettings;
import app.monitor.http.okhttp.CallMetrics;
import app.monitor.http.okhttp.HttpMetricsCallback;
import monitor.core.LogQueue;
import monitor.core.LogQueueRegistry;
import monitor.util.Logger;
import monitor.util.TraceIdUtils;
import monitor.util.MainThreadPoster;
import monitor.util.UrlParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class HttpAggregator implements HttpMetricsCallback, ReportListener {
    private static final String HTTP_TIME_HISTOGRAM = "apm_client_http_request_time";
    private static final String HTTP_CACHE_CONNECT_TIME = "apm_client_http_cache_request_connect_time";
    private static final String HTTP_COUNT_DISTRIBUTION = "apm_client_http_request_count";
    private static final int MAX_BUCKETS_SIZE = 200;

    /**
     * It's a filter callback that used to check a URL if it's need to monitor.
     */
    public Function1<? super String, Boolean> filter;

    /**
     * Called only on the upload path, with the extData object and the request URI, so it can add
     * fields before the report is sent.
     */
    public Function2<? super JSONObject, ? super String, Unit> extraFiller;

    /**
     * Maps a URI to a business tag; when it is null or returns null, appId is used instead.
     */
    public Function1<? super String, String> businessResolver;

    /**
     * Optional receiver of every report JSON and every timing JSON; the fields are read into a
     * local before each null check.
     */
    public ResultListener listener;

    public final String appId;
    /**
     * Supplies coarse bounds for the request-time histogram and fine bounds for connect-time
     * buckets.
     */
    public final TimeBuckets monitorConfig;
    public final MonitorSettings strategy;

    /**
     * Replaced by resetCounterIfFull, so code should read this field each time rather than hold on
     * to an earlier instance.
     */
    public DataAggregator counter;
    /**
     * Set at construction and at the start of every flush; shouldPush measures elapsed time from
     * it.
     */
    public long lastPushTime;

    public HttpAggregator(String appId, TimeBuckets monitorConfig, MonitorSettings strategy) {
        this.appId = appId;
        this.monitorConfig = monitorConfig;
        this.strategy = strategy;
        // A new counter has no aggregators, so initMetrics must register the fixed time and count
        // aggregators right after it is created.
        counter = new GroupDataAggregator();
        lastPushTime = System.currentTimeMillis();
        initMetrics();
    }

    @Override
    public boolean isEnabled() {
        return strategy.isOpen();
    }

    @Override
    public void report(JSONObject jsonObject, String uri, JSONObject extData, boolean upload) {
        try {
            // Connect time is recorded for every report, whether or not it is uploaded.
            recordConnectTime(jsonObject);
            // A report that is not uploaded is only delivered to the listener; it gets no extData,
            // no file log entry and no flush.
            if (!upload) {
                ResultListener listener = this.listener;
                if (listener != null) {
                    listener.deliver(jsonObject);
                }
                return;
            }
            // 若没有，则生成一个
            String traceId = jsonObject.optString("trace_id");
            if (traceId == null || traceId.length() == 0) {
                // The trace id is used only for the file log message and is not written back into
                // the report JSON.
                traceId = TraceIdUtils.getTraceId(3, 30746);
            }
            // A caller-supplied extData object is filled in place, not copied.
            JSONObject ext = extData != null ? extData : new JSONObject();
            Function2<? super JSONObject, ? super String, Unit> extraFiller = this.extraFiller;
            if (extraFiller != null) {
                extraFiller.invoke(ext, uri);
            }

            jsonObject.put("extData", ext);
            jsonObject.put("business", resolveBusiness(uri));
            ResultListener listener = this.listener;
            if (listener != null) {
                listener.deliver(jsonObject);
            }

            LogQueue<LogEntry> fileLogQueue = LogQueueRegistry.INSTANCE.getFileQueue();
            if (fileLogQueue != null) {
                fileLogQueue.push(MonitorFileLogMessage.Companion.of(jsonObject, "http", traceId));
            }
            // Every uploaded report forces a flush, whatever the time and size thresholds say.
            flush();
        } catch (Throwable thrown) {
            // Rethrows checked JSON exceptions from put unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onRequestCompleted(CallMetrics bean) {
        Logger.debug("Monitor.httpAggregator", "callEnd");
        // Completion and failure post the same task; the task decides whether the call failed.
        MainThreadPoster.getInstance().post(new CallEndTask(bean, this, strategy));
    }

    @Override
    public void recordTimings(String uri, Long totalTime) {
        try {
            ResultListener listener = this.listener;
            if (listener != null) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("httpURL", uri);
                resultJson.put("totalTimings", totalTime);
                listener.deliver(resultJson);
            }

            // The count grows by one per call, even when totalTime is null.
            counter.addToMetric(HTTP_COUNT_DISTRIBUTION, 1);
            if (totalTime != null) {
                // The duration is cast to int, so values beyond the int range do not keep their
                // value.
                counter.addToMetric(HTTP_TIME_HISTOGRAM, (int) totalTime.longValue());
            }
            if (uri != null) {
                String url = UrlParser.extractPath(uri);
                counter.addValue("apm_client_http_request_url_count", url, buildUrlTags(url), 1);
            }
            String host = uri != null ? UrlParser.extractHost(uri) : null;
            if (host != null) {
                counter.addValue("apm_client_http_request_host_count", host, buildHostTags(uri, host), 1);
            }

            // Timing updates flush only when the time or size threshold is met, unlike uploaded
            // reports.
            if (shouldPush()) {
                flush();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onRequestFailed(CallMetrics bean) {
        Logger.debug("Monitor.httpAggregator", "callFailed");
        MainThreadPoster.getInstance().post(new CallEndTask(bean, this, strategy));
    }

    @Override
    public boolean shouldTrack(String uri) {
        // A closed strategy tracks nothing. Otherwise a non-null filter result decides, and a
        // missing filter or a null result means track.
        if (!strategy.isOpen()) {
            return false;
        }
        Function1<? super String, Boolean> filter = this.filter;
        if (filter != null) {
            Boolean customFilter = filter.invoke(uri);
            if (customFilter != null) {
                return customFilter;
            }
        }
        return true;
    }

    public final boolean shouldPush() {
        long duration = System.currentTimeMillis() - lastPushTime;
        // The time condition needs a positive lastPushTime, and either condition triggers a push.
        // Example: with a 60000 threshold, 61000 ms since the last push gives true; with a size
        // threshold of 100, a count of 100 also gives true.
        boolean needCommit = (duration >= strategy.aggregatorTimeThreshold() && lastPushTime > 0L)
                || strategy.aggregatorSizeThreshold() <= counter.getCount();
        Logger.debug("Monitor.httpAggregator", "need push to uploadService? %b duration:%d/%d count:%d/%d",
                needCommit, duration, strategy.aggregatorTimeThreshold(), counter.getCount(),
                strategy.aggregatorSizeThreshold());
        return needCommit;
    }

    public final String resolveBusiness(String uri) {
        Function1<? super String, String> businessResolver = this.businessResolver;
        if (businessResolver != null) {
            String business = businessResolver.invoke(uri);
            if (business != null) {
                return business;
            }
        }
        return appId;
    }

    public final Map<String, String> buildUrlTags(String uri) {
        HashMap<String, String> tags = new HashMap<>();
        // A null path is tagged as "-" so the tag map always has a url entry.
        tags.put("url", uri != null ? uri : "-");
        tags.put("business", resolveBusiness(uri));
        return tags;
    }

    public final Map<String, String> buildHostTags(String uri, String host) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("host", host);
        tags.put("business", resolveBusiness(uri));
        return tags;
    }

    public final void initMetrics() {
        // The time histogram uses coarse bounds. The count metric uses a single-value aggregator.
        counter.addAggregator(HTTP_TIME_HISTOGRAM,
                new BucketAggregationBuilder().withName(HTTP_TIME_HISTOGRAM)
                        .withBuckets(monitorConfig.getCoarseBounds()).build(1));
        counter.addAggregator(HTTP_COUNT_DISTRIBUTION,
                new SingleAggregationBuilder().withName(HTTP_COUNT_DISTRIBUTION).build());
    }

    /**
     * Swaps in a fresh aggregator once the current one holds too many entries.
     */
    public final void resetCounterIfFull() {
        // At 200 or more aggregators, the fresh counter is created and registered before the old
        // one is cleared, so the counter field always holds a set-up aggregator.
        if (counter.getAggregatorCount() >= MAX_BUCKETS_SIZE) {
            DataAggregator oldCounter = counter;
            counter = new GroupDataAggregator();
            initMetrics();
            oldCounter.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public final void flush() {
        try {
            // The time window restarts before polling, so a failed poll still delays the next
            // time-based push.
            lastPushTime = System.currentTimeMillis();
            Iterable aggregations = counter.poll();
            if (aggregations != null) {
                for (AggregationParam aggregation : (Iterable<AggregationParam>) aggregations) {
                    LogQueue<LogEntry> metricLogQueue = LogQueueRegistry.INSTANCE.getMappedQueue();
                    if (metricLogQueue != null) {
                        // If the mapped queue is null, the polled aggregations are dropped because
                        // they have already left the counter.
                        metricLogQueue.push(MonitorMappedLogMessage.Companion.create(aggregation));
                    }
                }
            }
            resetCounterIfFull();
        } catch (Exception e) {
            // Errors during flush are logged and swallowed, unlike in report and recordTimings,
            // which rethrow.
            Logger.error("Monitor.httpAggregator", e, e.getMessage());
        }
    }

    public final void recordConnectTime(JSONObject json) {
        // A missing connectTime reads as -1 and is skipped. Values above 30000 are capped, so
        // 45000 is recorded as 30000.
        long connectTime = RangesKt.coerceAtMost(json.optLong("connectTime", -1L), 30000L);

        if (connectTime < 0L) {
            return;
        }

        String host = json.optString("host");
        String remoteAddress = json.optString("remoteAddress");

        if (host == null || host.length() == 0 || remoteAddress == null || remoteAddress.length() == 0) {
            return;
        }

        // Host and remote address are concatenated to form the group key, giving one bucket series
        // per host and address pair.
        String groupKey = host + remoteAddress;
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("host", host);
        attributes.put("remoteAddress", remoteAddress);
        counter.addWithBuckets(HTTP_CACHE_CONNECT_TIME, groupKey, attributes,
                monitorConfig.getFineBounds(), (int) connectTime);
    }

    /**
     * Rethrows any throwable (such as a checked JSON exception) without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime; callers write throw
        // sneakyThrow(...) so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
