// Stand-in for Alibaba Baichuan's AlibcTaokeParams: the affiliate ids sent with a Taobao page.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

/**
 * Only stored here; the real SDK sends these ids with the page.
 */
public class AlibcTaokeParams {
    private String pid;
    private String unionId;
    private String subPid;
    private String adzoneid;
    private Map<String, String> extraParams;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
