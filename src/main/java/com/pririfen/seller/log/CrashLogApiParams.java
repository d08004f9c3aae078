/*
 * Serializable API settings and identity, passed to CrashLogService as an Intent extra.
 */
package com.pririfen.seller.log;

import java.io.Serializable;

public class CrashLogApiParams implements Serializable {

    public String apiBaseUrl;
    public String apiUserAgent;
    public String sessionKey;
    public String deviceToken;
    public String userId;

}
