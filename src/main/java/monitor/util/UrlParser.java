package monitor.util;

import okhttp3.HttpUrl;

public final class UrlParser {
    private UrlParser() {
    }

    /**
     * Scheme, host, port and path without the query; the text itself when it is no URL.
     */
    public static String extractPath(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) return url;
        return parsed.newBuilder().query(null).fragment(null).build().toString();
    }

    public static String extractHost(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? null : parsed.host();
    }

    public static String stripParams(String url) {
        if (url == null) return null;
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }
}
