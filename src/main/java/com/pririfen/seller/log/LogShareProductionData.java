/*
 * Bean for the production_data of share events. It has share_type, share_source, dp, source_url
 * and share_goodsmaterial_type, each a plain String with a getter and setter and no default, so an
 * unset field stays null. It has the four share fields of PreShareProductionData plus
 * share_goodsmaterial_type, but logPreShare only fills share_type on PreShareProductionData, not
 * on this class.
 */
package com.pririfen.seller.log;

/**
 * 分享日志的production_data
 */

public class LogShareProductionData {
    /*
    * （share参数按三级业务类型对应再分一层）
    * share_type    分享二级类型
    * share_source	分享对象三级
    * source_url	分享图链接
    * */
    private String share_type;
    private String share_source;
    private String dp;
    private String source_url;
    private String share_goodsmaterial_type;

    public String getDp() {
        return dp;
    }

    public String getShare_goodsmaterial_type() {
        return share_goodsmaterial_type;
    }

    public String getShare_source() {
        return share_source;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public void setShare_goodsmaterial_type(String share_goodsmaterial_type) {
        this.share_goodsmaterial_type = share_goodsmaterial_type;
    }

    public void setShare_source(String share_source) {
        this.share_source = share_source;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }
}
