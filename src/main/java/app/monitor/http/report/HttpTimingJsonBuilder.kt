/*
 * Writes one call's CallMetrics into a caller-supplied JSONObject as report fields.
 * fillRequestInfo adds URL, host and address fields. It picks a host through resolveHost (remote
 * IP, else URL) and resolveHostName (host, else parsed requestId). fillTimings adds the duration
 * fields, a derived code execution time and the network type. The two methods write different keys
 * and remove nothing already there, so both can fill the same object in either order;
 * JSONException from the writes is not caught.
 */
package app.monitor.http.report

import android.text.TextUtils
import app.monitor.http.okhttp.CallMetrics
import monitor.util.DeviceUtils
import monitor.util.DnsHostResolver
import monitor.util.TimeUtils
import monitor.util.UrlParser
import org.json.JSONException
import org.json.JSONObject

/**
 * HTTP 耗时字段和基础请求信息字段写入封装。
 */
abstract class HttpTimingJsonBuilder : ReportFieldWriter() {

    /**
     * remoteIp wins when non-empty; only otherwise is the host taken from url by UrlParser. With
     * both null or empty, remoteIp itself is returned, so the result may be "" as well as null.
     */
    fun resolveHost(stepBean: CallMetrics): String? {
        val remoteIp = stepBean.remoteIp
        if (remoteIp.isNullOrEmpty()) {
            val url = stepBean.url
            if (!url.isNullOrEmpty()) {
                return UrlParser.extractHost(url)
            }
        }
        return stepBean.remoteIp
    }

    // 地址形如 "名称/地址:端口" 时，取 '/' 之后、':' 之前的部分
    fun resolveHostName(stepBean: CallMetrics): String? {
        // A non-empty host is returned as is, without looking at requestId.
        val host = stepBean.host
        if (!host.isNullOrEmpty()) {
            return host
        }
        val requestId = stepBean.requestId
        if (requestId.isNullOrEmpty()) {
            return null
        }
        val parts = requestId.split("/")
        if (parts.size == 2) {
            val address = parts[1]
            if (TextUtils.isEmpty(address)) {
                return stepBean.requestId
            }
            val addressParts = address.split(":")
            return if (addressParts.size != 2) {
                address
            } else if (!TextUtils.isEmpty(addressParts[0])) {
                addressParts[0]
            } else {
                address
            }
        }
        return stepBean.requestId
    }

    @Throws(JSONException::class)
    fun fillTimings(stepBean: CallMetrics, jsonObject: JSONObject) {
        val callDuration = stepBean.callDuration
        var connectDuration = stepBean.connectDuration
        var dnsPhaseDuration = stepBean.dnsPhaseDuration
        var requestDuration = stepBean.requestDuration
        var dnsLookupDuration = stepBean.dnsLookupDuration
        val sendDuration = stepBean.sendDuration
        val serverDuration = stepBean.serverDuration
        val receiveDuration = stepBean.receiveDuration
        val parseDuration = stepBean.parseDuration
        val sendToReceiveDuration = stepBean.sendToReceiveDuration
        val uploadDuration = stepBean.uploadDuration
        val responseDuration = stepBean.responseDuration
        val readDuration = stepBean.readDuration
        val firstByteDuration = stepBean.firstByteDuration
        // 总耗时减去网络阶段耗时，得到代码执行耗时
        val codeExecCostTime = TimeUtils.nanosToMillis(callDuration) -
                TimeUtils.nanosToMillis(connectDuration) -
                TimeUtils.nanosToMillis(dnsLookupDuration) -
                TimeUtils.nanosToMillis(sendToReceiveDuration)

        // codeExecCostTime is already computed from the raw values, each converted to milliseconds
        // before subtracting, so this clamping does not affect it. Negatives are raised to 0 for
        // four durations with hasNetworkMetrics, two with only hasRequestDuration, one with only
        // hasDnsDuration; all other durations pass on unclamped.
        if (stepBean.hasNetworkMetrics()) {
            connectDuration = connectDuration.coerceAtLeast(0)
            dnsPhaseDuration = dnsPhaseDuration.coerceAtLeast(0)
            requestDuration = requestDuration.coerceAtLeast(0)
            dnsLookupDuration = dnsLookupDuration.coerceAtLeast(0)
        } else if (stepBean.hasRequestDuration()) {
            connectDuration = connectDuration.coerceAtLeast(0)
            dnsPhaseDuration = dnsPhaseDuration.coerceAtLeast(0)
        } else if (stepBean.hasDnsDuration()) {
            connectDuration = connectDuration.coerceAtLeast(0)
        }

        putLongIfValid("dnsTime", connectDuration, jsonObject)
        putLongIfValid("tcpTime", dnsPhaseDuration, jsonObject)
        putLongIfValid("sslTime", requestDuration, jsonObject)
        putLongIfValid("connectTime", dnsLookupDuration, jsonObject)
        putLongIfValid("ttfbTime", uploadDuration, jsonObject)
        putLongIfValid("firstPackage", responseDuration, jsonObject)
        putLongIfValid("dataTransfer", readDuration, jsonObject)
        putLongIfValid("totalTimings", callDuration, jsonObject)
        putLongIfValid("sendHeadTime", sendDuration, jsonObject)
        putLongIfValid("sendBodyTime", serverDuration, jsonObject)
        putLongIfValid("receiveHeadTime", receiveDuration, jsonObject)
        putLongIfValid("receiveBodyTime", parseDuration, jsonObject)
        putLongIfValid("codeExecCostTime", codeExecCostTime, jsonObject)
        putLongIfValid("transferDataTime", sendToReceiveDuration, jsonObject)
        jsonObject.put("net", DeviceUtils.networkType())
        // connectReuse is written only for a positive firstByteDuration; zero or negative adds no
        // key.
        if (firstByteDuration > 0) {
            putLongIfValid("connectReuse", firstByteDuration, jsonObject)
        }
    }

    @Throws(JSONException::class)
    fun fillRequestInfo(stepBean: CallMetrics, jsonObject: JSONObject) {
        // httpURL keeps the full URL and url the stripParams form; org.json's put with a null
        // value removes the key, so a null url leaves neither key.
        jsonObject.put("httpURL", stepBean.url)
        val url = stepBean.url
        jsonObject.put("url", url?.let { UrlParser.stripParams(it) })
        // domainName and host always carry the same value and are both skipped when it is null; an
        // empty string is still written.
        val host = resolveHost(stepBean)
        if (host != null) {
            jsonObject.put("domainName", host)
            jsonObject.put("host", host)
        }
        // trace_id is taken from contentType and written only when non-empty.
        val traceId = stepBean.contentType
        if (!traceId.isNullOrEmpty()) {
            jsonObject.put("trace_id", traceId)
        }
        val remoteAddress = resolveHostName(stepBean)
        jsonObject.put("dns_host", DnsHostResolver.instance.currentDnsHost())
        // inetSocketAddress keeps the raw requestId, while remoteAddress holds what
        // resolveHostName derived, which is the host field itself when that is set.
        jsonObject.put("inetSocketAddress", stepBean.requestId)
        jsonObject.put("remoteAddress", remoteAddress)
    }
}
