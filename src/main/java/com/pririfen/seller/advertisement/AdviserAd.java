/*
 * Response payload extending ApiResponseMsgData with two string fields, needPop and url, which are
 * stored as plain strings without any parsing.
 */
package com.pririfen.seller.advertisement;

import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

@KeepBean
public class AdviserAd extends ApiResponseMsgData {
    private String needPop;
    private String url;

    public String getNeedPop() {
        return needPop;
    }

    public String getUrl() {
        return url;
    }

    public void setNeedPop(String needPop) {
        this.needPop = needPop;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
