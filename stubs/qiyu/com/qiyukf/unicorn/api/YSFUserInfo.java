// Stand-in for Qiyu customer service's YSFUserInfo: the user shown to the service agent.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
