/*
 * Holds one resolved IP with the time it was stored; it expires 2 seconds later, and valid is set
 * true in the constructor and never changed here.
 */
package com.pririfen.seller.httpV3.dns;

/*
* Dns缓存体
* */
class DnsCacheEntry {

    private String ip;
    private long timestamp;
    private boolean valid;

    //不提供无参构造方法
    DnsCacheEntry(String ip, long timestamp) {
        this.ip = ip;
        this.timestamp = timestamp;
        this.valid = true;
    }

    public String getIp() {
        return ip;
    }

    /**
     * 判断有效期
     *
     * @return true:过期
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - timestamp >= 2 * 1000;
    }

    public boolean isValid() {
        return valid;
    }
}
