/*
 * Top-level home feed response converted from IndexFeedItemBean: a result code, session key, shop
 * address, visitor status, data version and the converted data section. convertFrom copies the
 * scalar fields directly and converts the data through IndexFeedItemDataPOJO.convertFrom. It then
 * stamps the bean's data version onto that data, so the nested object carries the version too.
 */
package com.pririfen.seller.template.model;

import android.support.annotation.Nullable;

import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;

public class IndexFeedItemBeanPOJO {

    private int code;
    private String sess_key;
    private String shop_url;
    private String data_version;
    private IndexFeedItemDataPOJO data;
    /**
     * Never set by convertFrom; it stays null unless assigned through setGuessData.
     */
    private IndexFeedItemDataPOJO guessData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public int getVisitor_status() {
        return visitor_status;
    }

    public void setVisitor_status(int visitor_status) {
        this.visitor_status = visitor_status;
    }

    private int visitor_status;

    public String getSess_key() {
        return sess_key;
    }

    public void setSess_key(String sess_key) {
        this.sess_key = sess_key;
    }

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public IndexFeedItemDataPOJO getData() {
        return data;
    }

    public void setData(IndexFeedItemDataPOJO data) {
        this.data = data;
    }

    public IndexFeedItemDataPOJO getGuessData() {
        return guessData;
    }

    public void setGuessData(IndexFeedItemDataPOJO guessData) {
        this.guessData = guessData;
    }

    @Nullable
    public static IndexFeedItemBeanPOJO convertFrom(IndexFeedItemBean indexFeedItemBean) {
        // A null response yields null; otherwise a bean is returned even when its data section is
        // missing.
        if (indexFeedItemBean == null) {
            return null;
        }
        IndexFeedItemBeanPOJO indexFeedItemBeanPOJO = new IndexFeedItemBeanPOJO();
        indexFeedItemBeanPOJO.setCode(indexFeedItemBean.getCode());
        indexFeedItemBeanPOJO.setSess_key(indexFeedItemBean.getSess_key());
        indexFeedItemBeanPOJO.setShop_url(indexFeedItemBean.getShop_url());
        indexFeedItemBeanPOJO.setVisitor_status(indexFeedItemBean.getVisitor_status());
        indexFeedItemBeanPOJO.setData_version(indexFeedItemBean.getData_version());
        IndexFeedItemDataPOJO dataPOJO = IndexFeedItemDataPOJO.convertFrom(indexFeedItemBean.getData());
        // IndexFeedItemDataPOJO.convertFrom does not set the version, so it is copied here. When
        // the source data is null, the data field stays null and no version is written.
        if (dataPOJO != null) {
            dataPOJO.setDataVersion(indexFeedItemBean.getData_version());
            indexFeedItemBeanPOJO.setData(dataPOJO);
        }
        return indexFeedItemBeanPOJO;
    }
}
