/*
 * Builds a timing and address record for each OkHttp call and hands finished records to a
 * callback. callStart creates a CallMetrics for a tracked URL and stores it in activeBeans, keyed
 * by the Call. Each later event looks that record up and stamps System.currentTimeMillis() into
 * one of its fields; the event does nothing when no record exists. callEnd, callFailed and
 * responseHeadersEnd with a code of 400 or more report the record through listener and drop it
 * from the map. ListenerRegistry hands out one instance to every call, which is why the map is
 * concurrent and keyed by Call.
 */
package app.monitor.http.okhttp;

import android.text.TextUtils;

import monitor.util.Logger;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HttpMetricsListener extends EventListener {
    /**
     * Name of the request header that readTraceHeader reads; its value ends up in the record's
     * contentType field.
     */
    public static String traceHeaderName = "sw8";
    /**
     * May be null. In that case every URL is tracked and records are built but never reported.
     * ListenerRegistry.setListener sets it.
     */
    public HttpMetricsCallback listener;
    /**
     * Records of calls still in flight. callStart adds nothing once the size reaches 100, and
     * callEnd empties the map if 100 or more remain after its own removal.
     */
    public ConcurrentHashMap<Call, CallMetrics> activeBeans = new ConcurrentHashMap<>();

    public final CallMetrics newBean() {
        return new CallMetrics();
    }

    /**
     * Returns null for a null call, a null request or an absent header.
     */
    public final String readTraceHeader(Call call) {
        if (call != null) {
            Request request = call.request();
            if (request != null) {
                return request.header(traceHeaderName);
            }
        }
        return null;
    }

    // Fills host and address details from the connection's socket unless a host is already known.
    public final void fillRemoteAddress(Connection connection, CallMetrics bean) {
        CharSequence host = bean.getHost();
        // The early return keeps an IP that connectEnd or connectFailed already stored from being
        // replaced by the socket's address.
        if (host != null && host.length() != 0) {
            return;
        }
        Socket socket;
        InetAddress inetAddress;
        if (connection != null && (socket = connection.socket()) != null) {
            inetAddress = socket.getInetAddress();
        } else {
            inetAddress = null;
        }
        if (inetAddress != null) {
            CharSequence hostAddress = inetAddress.getHostAddress();
            if (hostAddress != null && hostAddress.length() != 0) {
                // host receives the numeric IP text, not a name.
                bean.setHost(inetAddress.getHostAddress());
            }
            CharSequence hostName = inetAddress.getHostName();
            if (hostName != null && hostName.length() != 0) {
                CharSequence remoteIp = bean.getRemoteIp();
                // dnsStart normally puts the queried domain in remoteIp first, so the socket's
                // host name is only a fallback, as when a pooled connection skips DNS.
                if (remoteIp == null || remoteIp.length() == 0) {
                    bean.setRemoteIp(inetAddress.getHostName());
                }
            }
            // This line is reached only when no host was set. It replaces any earlier requestId
            // with the InetAddress text.
            bean.setRequestId(inetAddress.toString());
        }
    }

    public final void setListener(HttpMetricsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            bean.setCallEnd(currentTime);
            // phase 2: call finished
            bean.setPhase(2);
            HttpMetricsCallback callback = this.listener;
            if (callback != null) {
                callback.onRequestCompleted(bean);
            }
        }
        // The removal runs even when no record existed, so untracked calls leave nothing behind.
        activeBeans.remove(call);
        // If 100 or more records remain after this removal, all of them are dropped. Later events
        // for those calls find no record and report nothing.
        if (activeBeans.size() >= 100) {
            activeBeans.clear();
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            bean.setCallFailed(currentTime);
            bean.setError(ioe);
            String message;
            boolean canceled;
            // Only a message exactly equal to "Canceled" marks the record finished. For example,
            // IOException("Canceled") gives true and SocketTimeoutException("timeout") gives
            // false. ErrorReportBuilder turns finished into code -999, and DefaultStageClassifier
            // turns it into the stage cancel.
            if (ioe != null && (message = ioe.getMessage()) != null) {
                canceled = message.equals("Canceled");
            } else {
                canceled = false;
            }
            bean.setFinished(canceled);
            bean.setErrorMessage(ioe != null ? ioe.toString() : null);
            // phase 3: call failed
            bean.setPhase(3);
            HttpMetricsCallback callback = this.listener;
            if (callback != null) {
                callback.onRequestFailed(bean);
            }
        }
        activeBeans.remove(call);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        if (call == null) {
            return;
        }
        // The URL and the time are read before the size check, so both are wasted when the call is
        // refused.
        String url = requestUrl(call);
        long currentTime = System.currentTimeMillis();
        // At 100 entries no record is made. The call runs untracked, and every later event for it
        // is ignored.
        if (activeBeans.size() >= 100) {
            Logger.log("HXMonitor.Http", "callStart:oKHttpBeanMaps.size:" + activeBeans.size());
            return;
        }
        HttpMetricsCallback callback = this.listener;
        // With no callback every URL is tracked. With a callback, shouldTrack decides, and a
        // rejected call never enters the map.
        if (callback != null) {
            if (!callback.shouldTrack(url)) {
                return;
            }
        }
        CallMetrics bean = newBean();
        bean.setUrl(url);
        bean.setCallStart(currentTime);
        activeBeans.put(call, bean);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (call == null) {
            return;
        }
        String ipAddress = hostAddressOf(inetSocketAddress);
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The connect-end time is stored in dnsEnd. SlowRequestReportBuilder.putTimings writes
            // dnsEnd under the key connectEnd, so the two must change together.
            bean.setDnsEnd(currentTime);
            bean.setRequestId(String.valueOf(inetSocketAddress));
            // An empty or unresolved address sets host to null, which lets fillRemoteAddress fill
            // it later from the socket.
            bean.setHost(TextUtils.isEmpty(ipAddress) ? null : ipAddress);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
            IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (call == null) {
            return;
        }
        String ipAddress = hostAddressOf(inetSocketAddress);
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The failure time goes into sslEnd. Each failed attempt is appended to events with
            // its message and IP, and putConnectDetails writes the first five as connectFail_0 to
            // connectFail_4.
            bean.setSslEnd(currentTime);
            bean.getEvents().add(new CallMetrics.CallEvent(currentTime, ioe != null ? ioe.getMessage() : null, ipAddress));
            bean.setRequestId(String.valueOf(inetSocketAddress));
            bean.setHost(TextUtils.isEmpty(ipAddress) ? null : ipAddress);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // a second connect start on the same call is a reconnect
            if (bean.getDnsStart() > 0L) {
                // The reconnect time goes into chunkSizes, which putConnectDetails emits as
                // reConnect_0 to reConnect_4. The first attempt's time stays in dnsStart, which
                // putTimings reports as connectStart.
                bean.getChunkSizes().add(Long.valueOf(currentTime));
            } else {
                bean.setDnsStart(currentTime);
            }
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The acquire time is kept in responseStart and the release time in responseEnd.
            // putTimings reports them as connectionAcquired and connectReleased.
            bean.setResponseStart(currentTime);
            fillRemoteAddress(connection, bean);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            bean.setResponseEnd(currentTime);
            // The release may come after the acquire filled host, in which case this call changes
            // nothing.
            fillRemoteAddress(connection, bean);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The DNS end time goes into connectEnd, and the resolved address list, as text, goes
            // into httpMethod. putTimings writes connectEnd under the key dnsEnd.
            bean.setConnectEnd(currentTime);
            bean.setHttpMethod(inetAddressList != null ? inetAddressList.toString() : null);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The DNS start time is kept in connectStart, which putTimings reports as dnsStart.
            // The queried domain goes into remoteIp.
            bean.setConnectStart(currentTime);
            bean.setRemoteIp(domainName);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The body end time goes into serverEnd. putTimings prefers serverEnd for requestEnd
            // and falls back to sendEnd when there was no body.
            bean.setServerEnd(currentTime);
            bean.setRequestSize(byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The body start time goes into serverStart, which is used for requestStart only when
            // sendStart is still 0.
            bean.setServerStart(currentTime);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            bean.setSendEnd(currentTime);
            CharSequence contentType = bean.getContentType();
            if (contentType == null || contentType.length() == 0) {
                // This only fills the value when requestHeadersStart left it empty.
                bean.setContentType(readTraceHeader(call));
            }
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            bean.setSendStart(currentTime);
            // The trace header value, or null, overwrites contentType at the start of each headers
            // phase.
            bean.setContentType(readTraceHeader(call));
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            bean.setReadEnd(currentTime);
            // The response byte count is reported as responseBodySize in error reports.
            bean.setResponseSize(byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // parseStart is the fallback for responseStart in putTimings when readStart is 0.
            bean.setParseStart(currentTime);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        int code;
        if (response != null) {
            code = response.code();
        } else {
            // A missing response is recorded as -1. That value lies outside the 400 to 600 range
            // that DefaultStageClassifier treats as httpCode.
            code = -1;
        }
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            bean.setReceiveEnd(currentTime);
            bean.setResponseCode(code);
            // HTTP error responses are reported right away
            if (code >= 400) {
                long errorTime = System.currentTimeMillis();
                bean.setErrorMessage(response != null ? response.message() : null);
                bean.setPhase(3);
                // The body timestamps are forced to the error time, so a 404 reported before its
                // body is read still has response times. Removing the record afterwards keeps
                // callEnd from reporting the same call a second time.
                bean.setParseStart(errorTime);
                bean.setReadEnd(errorTime);
                bean.setCallFailed(errorTime);
                HttpMetricsCallback callback = this.listener;
                if (callback != null) {
                    callback.onRequestCompleted(bean);
                }
                activeBeans.remove(call);
            }
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The response headers start time goes into readStart, the first choice for
            // responseStart in putTimings.
            bean.setReadStart(currentTime);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            // The TLS end time goes into requestEnd and the start time into requestStart.
            // putTimings reports them as tslEnd and tslStart.
            bean.setRequestEnd(currentTime);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        if (call == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        CallMetrics bean = activeBeans.get(call);
        if (bean != null) {
            bean.setRequestStart(currentTime);
        }
    }

    public final String requestUrl(Call call) {
        if (call != null) {
            Request request = call.request();
            if (request != null) {
                HttpUrl url = request.url();
                if (url != null) {
                    return url.toString();
                }
            }
        }
        return null;
    }

    public final String hostAddressOf(InetSocketAddress inetSocketAddress) {
        if (inetSocketAddress != null) {
            InetAddress address = inetSocketAddress.getAddress();
            if (address != null) {
                // Returns the numeric IP text, or null when the address is unresolved; callers
                // then set host to null.
                return address.getHostAddress();
            }
        }
        return null;
    }
}
