/*
 * Holds one eagerly created list of host names that HttpDnsResolver pre-resolves and accepts;
 * addHost chains, allows duplicates, and getHosts returns the live list.
 */
package com.pririfen.seller.httpV3.dns;

import java.util.ArrayList;

/*
* 需要进行域名预解析的域名
* 单例模式
* */
public class PreResolveHosts {

    private static PreResolveHosts instance = new PreResolveHosts();
    private ArrayList<String> hosts;

    private PreResolveHosts() {
        hosts = new ArrayList<>();
    }

    public static PreResolveHosts getInstance() {
        return instance;
    }

    public PreResolveHosts addHost(String host) {
        hosts.add(host);
        return this;
    }

    public ArrayList<String> getHosts(){
        return hosts;
    }
}
