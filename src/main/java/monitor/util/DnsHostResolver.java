/*
 * Reads the active network's link properties through the MonitorSdk application context and
 * returns its first DNS server as a text address, through one shared instance.
 */
package monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import java.net.InetAddress;
import java.util.List;

import monitor.core.MonitorSdk;

/**
 * The DNS server of the active network.
 */
public final class DnsHostResolver {
    public static final DnsHostResolver instance = new DnsHostResolver();

    private DnsHostResolver() {
    }

    /**
     * The first DNS server's address, or "" when none is known.
     */
    public String currentDnsHost() {
        Context context = MonitorSdk.Companion.getApplication();
        if (context == null) return "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return "";
        LinkProperties properties = cm.getLinkProperties(cm.getActiveNetwork());
        if (properties == null) return "";
        List<InetAddress> servers = properties.getDnsServers();
        // Only the first server is used. An empty list, like a missing context, manager or link,
        // yields "".
        return servers.isEmpty() ? "" : servers.get(0).getHostAddress();
    }
}
