/*
 * Holds one action, its time and its detail as plain strings, set one at a time; nothing here
 * reads them back.
 */
package com.pririfen.seller.web.bean;

/**
 * H5 加载过程中的一个动作：名称、时间与详情
 */
public class WebActionList {
    private String action;
    private String time;
    private String detail;

    public void setAction(String action) {
        this.action = action;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
