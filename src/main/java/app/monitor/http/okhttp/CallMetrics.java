/*
 * Records the timestamps and attributes of one HTTP call and turns pairs of timestamps into phase
 * durations. Every timestamp starts at -1 as an unset marker, and every duration getter goes
 * through durationBetween, which gives -1 whenever either side is unset or the end precedes the
 * start. Several getters fall back to another stamp when their preferred one is still -1, so a
 * phase can be measured from whichever hooks fired. phase decides whether the whole-call duration
 * ends at callEnd or callFailed. The events list and chunkSizes are filled by callers directly.
 */
package app.monitor.http.okhttp;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class CallMetrics {
    /**
     * EMPTY is null, so every String field starts as null, and toString or CallEvent.format print
     * the text "null" for fields that were never set.
     */
    public static final String EMPTY = null;
    public static final Companion Companion = new Companion(null);

    /**
     * Separator placed between the three parts of a CallEvent by format.
     */
    private static final String DELIMITER = "|";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public String url = EMPTY;
    /**
     * -1 means "not recorded"; durationBetween treats any value of -1 or below as missing, so a
     * real stamp must be zero or more.
     */
    public long callStart = -1L;
    public long callEnd = -1L;
    public long callFailed = -1L;
    public boolean finished;
    public long dnsStart = -1L;
    public long dnsEnd = -1L;
    public long connectStart = -1L;
    public long connectEnd = -1L;
    public long sslEnd = -1L;
    public long requestStart = -1L;
    public long requestEnd = -1L;
    public long responseStart = -1L;
    public long responseEnd = -1L;
    public long sendStart = -1L;
    public long sendEnd = -1L;
    public long serverStart = -1L;
    public long serverEnd = -1L;
    public long readStart = -1L;
    public long receiveEnd = -1L;
    public long parseStart = -1L;
    public long readEnd = -1L;

    public String remoteIp = EMPTY;
    public String host = EMPTY;
    public String requestId = EMPTY;
    public String httpMethod = EMPTY;
    public int responseCode = -1;
    public long requestSize = -1L;
    public long responseSize = -1L;
    public String contentType = EMPTY;
    public String errorMessage = EMPTY;
    public Exception error;

    /**
     * getCallDuration reads this to pick callEnd for 2 or callFailed for 3; any other value,
     * including the initial 1, yields -1.
     */
    public int phase = 1;//1开始,2成功,3失败

    public List<CallEvent> events = new ArrayList<>();
    /**
     * Final and handed out as-is by getChunkSizes, so callers add sizes to this same list.
     */
    public final List<Long> chunkSizes = new ArrayList<>();

    public static final class CallEvent {
        public long timestamp;
        public String name;
        public String detail;

        public CallEvent(long timestamp,
                         String name,
                         String detail) {
            this.timestamp = timestamp;
            this.name = name;
            this.detail = detail;
        }

        /**
         * Each mask bit forces one argument to its default: bit 1 sets the timestamp to -1, bit 2
         * sets name to null, bit 4 sets detail to null.
         */
        public CallEvent(long timestamp, String name, String detail, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? -1L : timestamp, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : detail);
        }



        public CallEvent() {
            // Mask 7 sets all three bits, so a no-arg event ends with timestamp -1 (not 0) and
            // null name and detail.
            this(0L, null, null, 7, null);
        }

        public final String format() {
            // Example: timestamp 1000, name "dns", detail null gives "1000|dns|null".
            return timestamp + DELIMITER + name + DELIMITER + detail;
        }
    }

    @Override
    public String toString() {
        return "callStart:" + callStart + ",callEnd:" + callEnd + ",callFailed:" + callFailed + ",url:" + url;
    }

    /**********************************************
     * 以下是指标数据统计方法
     **********************************************/

    public final long durationBetween(long startMs, long endMs) {
        // The order check runs first, then the unset check. start 100, end 350 gives 250; start
        // -1, end 350 passes the first test but hits startMs <= -1 and gives -1; equal stamps give
        // 0.
        if (endMs < startMs) return -1;
        return (endMs <= -1 || startMs <= -1) ? -1 : endMs - startMs;
    }

    /**
     * 总请求
     *
     * @return long ms
     */
    public final long getCallDuration() {
        // A call still in phase 1 reports -1 even if callEnd was already stored.
        if (phase == 1) return -1;
        if (phase == 2) {
            return durationBetween(callStart, callEnd);
        }
        if (phase == 3) {
            return durationBetween(callStart, callFailed);
        }
        return -1;
    }

    public final boolean hasRequestDuration() {
        return getRequestDuration() > -1;
    }

    public final boolean hasDnsDuration() {
        return getDnsPhaseDuration() > -1;
    }

    public final boolean hasNetworkMetrics() {
        // True as soon as any one of the upload, response-header or body-read phases can be
        // measured.
        return getUploadDuration() > -1 || getResponseDuration() > -1 || getReadDuration() > -1;
    }


    /**
     * dns 解析
     *
     * @return
     */
    public final long getDnsLookupDuration() {
        long result = durationBetween(dnsStart, dnsEnd);
        // Falls back to sslEnd when dnsEnd is unset or earlier than dnsStart; e.g. dnsStart 10,
        // dnsEnd -1, sslEnd 80 gives 70.
        if (result < 0) {
            result = durationBetween(dnsStart, sslEnd);
        }
        return result;
    }

    /**
     * tcp 连接
     *
     * @return long ms
     */
    public final long getConnectDuration() {
        return durationBetween(connectStart, connectEnd);
    }

    /**
     * request writing request body
     *
     * @return long(ms)
     */
    public final long getRequestDuration() {
        long result = durationBetween(requestStart, requestEnd);
        return result;
    }

    /**
     * writing request body
     *
     * @return long(ms)
     */
    public final long getSendDuration() {
        long result = durationBetween(sendStart, sendEnd);
        return result;
    }

    /**
     * server 决断时间
     *
     * @return long(ms)
     */
    public final long getServerDuration() {
        long result = durationBetween(serverStart, serverEnd);
        return result;
    }

    /**
     * upload
     *
     * @return long(ms)
     */
    public final long getUploadDuration() {
        // Start prefers sendStart, then serverStart; end prefers serverEnd, then sendEnd. With
        // sendStart 100, serverEnd -1 and sendEnd 140 the result is 40.
        long start = sendStart > -1 ? sendStart : serverStart;//send->server->receive
        long end = serverEnd > -1 ? serverEnd : sendEnd;
        long result = durationBetween(start, end);
        return result;
    }

    /**
     * send-receive
     *
     * @return long(ms)
     */
    public final long getSendToReceiveDuration() {
        long start = sendStart > -1 ? sendStart : serverStart;
        // The end prefers readEnd over receiveEnd, so this spans to the end of parsing when it was
        // recorded.
        long end = readEnd > -1 ? readEnd : receiveEnd;

        long result = durationBetween(start, end);
        return result;
    }

    /**
     * response headers
     *
     * @return long(ms)
     */
    public final long getResponseDuration() {
        // The start walks serverEnd, then sendEnd, then sendStart, taking the first that is set.
        // The end is readStart, else parseStart. serverEnd -1, sendEnd 140 and readStart 300 give
        // 160.
        long start = serverEnd > -1 ? serverEnd : sendEnd;
        start = start > -1 ? start : sendStart;
        long end = readStart > -1 ? readStart : parseStart;
        long result = durationBetween(start, end);
        return result;
    }

    /**
     * response body reading
     *
     * @return long(ms)
     */
    public final long getReadDuration() {
        // Starts where getResponseDuration ends, readStart else parseStart, so the two phases join
        // without a gap when the same stamps are set.
        long start = readStart > -1 ? readStart : parseStart;
        long end = readEnd > -1 ? readEnd : receiveEnd;
        long result = durationBetween(start, end);
        return result;
    }

    /**
     * 响应读取
     *
     * @return long(ms) receiveEnd-readStart
     */
    public final long getReceiveDuration() {
        long result = durationBetween(readStart, receiveEnd);
        return result;
    }

    /**
     * response json 解析时间
     *
     * @return long(ms) parseStart-readEnd
     */
    public final long getParseDuration() {
        long result = durationBetween(parseStart, readEnd);
        return result;
    }

    /**
     * 首字返回时间(从整个网络请求开始到接收到第一个字节)
     *
     * @return long(ms) responseStart-callStart
     */
    public final long getFirstByteDuration() {
        // Measured only when no DNS start was recorded and responseStart is set; once dnsStart is
        // set this always returns -1.
        if (dnsStart < 0 && responseStart >= 0) {
            return durationBetween(callStart, responseStart);
        }
        return -1;
    }

    /**
     * dnsStart 到 requestStart(没有时取 dnsEnd)
     *
     * @return long(ms)
     */
    public final long getDnsPhaseDuration() {
        // Ends at requestStart when set, else at dnsEnd; hasDnsDuration tests this value, not
        // getDnsLookupDuration.
        long endTime = requestStart > -1 ? requestStart : dnsEnd;
        long result = durationBetween(dnsStart, endTime);
        return result;
    }


    /**********************************************
     *以下是get set 方法
     **********************************************/


    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getCallStart() {
        return callStart;
    }

    public final void setCallStart(long currentTimeMillis) {
        callStart = currentTimeMillis;
    }

    public final void setCallEnd(long callEnd) {
        this.callEnd = callEnd;
    }

    public final void setCallFailed(long callFailed) {
        this.callFailed = callFailed;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final long getDnsStart() {
        return dnsStart;
    }

    public final void setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
    }

    public final long getDnsEnd() {
        return dnsEnd;
    }

    public final void setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
    }

    public final long getConnectStart() {
        return connectStart;
    }

    public final void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public final long getConnectEnd() {
        return connectEnd;
    }

    public final void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public final void setSslEnd(long sslEnd) {
        this.sslEnd = sslEnd;
    }

    public final long getRequestStart() {
        return requestStart;
    }

    public final void setRequestStart(long requestStart) {
        this.requestStart = requestStart;
    }

    public final long getRequestEnd() {
        return requestEnd;
    }

    public final void setRequestEnd(long requestEnd) {
        this.requestEnd = requestEnd;
    }

    public final long getResponseStart() {
        return responseStart;
    }

    public final void setResponseStart(long responseStart) {
        this.responseStart = responseStart;
    }

    public final long getResponseEnd() {
        return responseEnd;
    }

    public final void setResponseEnd(long responseEnd) {
        this.responseEnd = responseEnd;
    }

    public final long getSendEnd() {
        return sendEnd;
    }

    public final void setSendEnd(long sendEnd) {
        this.sendEnd = sendEnd;
    }

    public final long getServerEnd() {
        return serverEnd;
    }

    public final void setServerEnd(long serverEnd) {
        this.serverEnd = serverEnd;
    }

    public final long getServerStart() {
        return serverStart;
    }

    public final void setServerStart(long serverStart) {
        this.serverStart = serverStart;
    }

    public final long getSendStart() {
        return sendStart;
    }

    public final void setSendStart(long sendStart) {
        this.sendStart = sendStart;
    }

    public final long getReadStart() {
        return readStart;
    }

    public final void setReadStart(long readStart) {
        this.readStart = readStart;
    }

    public final long getParseStart() {
        return parseStart;
    }

    public final void setParseStart(long parseStart) {
        this.parseStart = parseStart;
    }

    public final long getReceiveEnd() {

        return receiveEnd;
    }

    public final void setReceiveEnd(long receiveEnd) {
        this.receiveEnd = receiveEnd;
    }

    public final long getReadEnd() {
        return readEnd;
    }

    public final void setReadEnd(long readEnd) {
        this.readEnd = readEnd;
    }

    public final String getHost() {
        return host;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final String getRemoteIp() {
        return remoteIp;
    }

    public final void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public final void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public final int getResponseCode() {
        return responseCode;
    }

    public final void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public final long getRequestSize() {
        return requestSize;
    }

    public final void setRequestSize(long requestSize) {
        this.requestSize = requestSize;
    }

    public final long getResponseSize() {
        return responseSize;
    }

    public final void setResponseSize(long responseSize) {
        this.responseSize = responseSize;
    }

    public final String getContentType() {
        return contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final List<Long> getChunkSizes() {
        return chunkSizes;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final Exception getError() {
        return error;
    }

    public final void setError(Exception error) {
        this.error = error;
    }

    /**
     * Returns the live list, so additions by a caller show up in this object.
     */
    public final List<CallEvent> getEvents() {
        return events;
    }

    public final int getPhase() {
        return phase;
    }

    /**
     * Values outside 1 to 3 make getCallDuration return -1.
     */
    public final void setPhase(int phase) {
        this.phase = phase;
    }
}
