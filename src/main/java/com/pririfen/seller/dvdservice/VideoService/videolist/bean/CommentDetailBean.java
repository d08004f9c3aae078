/*
 * Holds the response to a comment-list request, reusing CardDetailBean.DataBean.CommentBean as its
 * payload so list and detail results share one comment type. Beside the payload it keeps session,
 * version, domain, shop and seller fields, plus the raw JSON text that DVDResult lets callers set
 * and read back.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.bean;

import com.pririfen.common.dvdhttp.bean.DVDResult;

public class CommentDetailBean implements DVDResult<CardDetailBean.DataBean.CommentBean> {

    private int code;

    private String sess_key;
    private String data_version;

    /**
     * Typed as the nested CommentBean of CardDetailBean, so any change to that class changes what
     * this response carries.
     */
    private CardDetailBean.DataBean.CommentBean data;
    private String forceDomain;
    private String suggestDomain;
    private int sys_time;
    private int visitor_status;
    private String share_seller_name;
    private String shop_url;

    /**
     * Set through setJson and returned unchanged by getJson; nothing else in this class writes it.
     */
    private String json;

    @Override
    public CardDetailBean.DataBean.CommentBean getData() {
        return data;
    }

    @Override
    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String getJson() {
        return json;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public void setCode(int code) {

    }

    public void setData(CommentDetailBean data) {

    }

    /**
     * Chosen when the argument's static type is CommentBean; passing a CommentDetailBean resolves
     * to the overload above, which leaves data as it was.
     */
    public void setData(CardDetailBean.DataBean.CommentBean dataBean) {
        data = dataBean;
    }

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public String getForceDomain() {
        return forceDomain;
    }

    public void setForceDomain(String forceDomain) {
        this.forceDomain = forceDomain;
    }

    public String getSess_key() {
        return sess_key;
    }

    public void setSess_key(String sess_key) {
        this.sess_key = sess_key;
    }

    public String getShare_seller_name() {
        return share_seller_name;
    }

    public void setShare_seller_name(String share_seller_name) {
        this.share_seller_name = share_seller_name;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public String getSuggestDomain() {
        return suggestDomain;
    }

    public void setSuggestDomain(String suggestDomain) {
        this.suggestDomain = suggestDomain;
    }

    public int getSys_time() {
        return sys_time;
    }

    public void setSys_time(int sys_time) {
        this.sys_time = sys_time;
    }

    public int getVisitor_status() {
        return visitor_status;
    }

    public void setVisitor_status(int visitor_status) {
        this.visitor_status = visitor_status;
    }

}
