// Stand-in for Aliyun HttpDNS's HttpDnsService: host names resolve through the system resolver.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class HttpDnsService {
    /** The system resolver keeps its own cache, so the hosts are resolved when asked. */
    public void setPreResolveHosts(ArrayList<String> hosts) {
    }

    public void setCachedIPEnabled(boolean enabled) {
    }

    public void setExpiredIPEnabled(boolean enabled) {
    }

    /** The host's first address, or null when it does not resolve. */
    public String getIpByHostAsync(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
