// Stand-in for Alibaba Baichuan's AlibcShowParams: how a Taobao page is shown.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

/**
 * Only stored here; the real SDK opens pages by these settings.
 */
public class AlibcShowParams {
    private OpenType openType;
    private String backUrl;
    private String clientType;
    private AlibcFailModeType nativeOpenFailedMode;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        this.nativeOpenFailedMode = mode;
    }
}
