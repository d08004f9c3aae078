/*
 * Resolves only hosts registered in PreResolveHosts, using the HttpDns service behind a 2-second
 * local cache, and turns the IP into InetAddress objects. The constructor passes the current host
 * list for pre-resolution, so hosts added after construction are still resolved on request but
 * were not pre-resolved.
 */
package com.pririfen.seller.httpV3.dns;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.pririfen.common.dvdutils.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 自定义DNS解析
* */
public class HttpDnsResolver {

    /**
     * Keyed by host name; an entry is replaced on each successful fetch.
     */
    private final Map<String, DnsCacheEntry> entries = new HashMap<>();
    private HttpDnsService httpDnsService;

    public HttpDnsResolver(Context context) {
        httpDnsService = HttpDns.getService(context.getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID", "YOUR_HTTPDNS_SECRET_KEY");
        httpDnsService.setPreResolveHosts(PreResolveHosts.getInstance().getHosts());

        httpDnsService.setCachedIPEnabled(true);
        httpDnsService.setExpiredIPEnabled(true);
    }

    private String lookupIp(String host) {
        // Unregistered or empty hosts give null without contacting the service.
        if (TextUtils.isEmpty(host) ||!PreResolveHosts.getInstance().getHosts().contains(host)) {
            return null;
        } else {
            DnsCacheEntry dnsCacheEntry = entries.get(host);
            if (dnsCacheEntry!=null&&dnsCacheEntry.isValid()&&!dnsCacheEntry.isExpired()){
                return dnsCacheEntry.getIp();
            }else {
                // Reached on a cache miss or after 2 seconds have passed since the IP was stored.
                return fetchIpAsync(host);
            }
        }
    }

    private String fetchIpAsync(String host) {
        String ip = httpDnsService.getIpByHostAsync(host);
        // An empty result is returned without being cached, so the next lookup asks the service
        // again.
        if (!TextUtils.isEmpty(ip)) {
            Logger.info("DNSHelper", "httpDns get ip[" + ip + "] from " + host);
            entries.put(host, new DnsCacheEntry(ip, System.currentTimeMillis()));
        }
        return ip;
    }

    public List<InetAddress> resolveAddresses(String host) {
        String ip = lookupIp(host);
        if (!TextUtils.isEmpty(ip)&&!TextUtils.isEmpty(ip.trim())){
            List<InetAddress> allAddresses = null;
            try {
                // An IP literal is parsed without a DNS query, so this normally yields the single
                // address.
                InetAddress[] allByNames = InetAddress.getAllByName(ip);
                if (allByNames!=null&&allByNames.length>0){
                    allAddresses = Arrays.asList(allByNames);
                    return allAddresses;
                }
            } catch (UnknownHostException e) {
                Logger.error("DNSHelper", "getIpForHost", e);
            }
        }
        // Null covers an empty IP, an unregistered host and a parse failure alike.
        return null;
    }

}
