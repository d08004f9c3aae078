/*
 * Response payload extending ApiResponseMsgData for one page of messages: the message list, page
 * size, total, voiceTotal, maxTime and minTime. Every field but voiceTotal has a setter, so a
 * caller can rebuild a page in place while voiceTotal keeps the value first stored.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import java.util.List;

public class IMMessageBeanData extends ApiResponseMsgData {
    private List<IMMessageContentList> dataList;
    private String pageSize;
    private String voiceTotal;
    private String total;
    /**
     * Times are Strings, so comparing or ordering them needs a parse first.
     */
    private String maxTime;
    private String minTime;

    public List<IMMessageContentList> getDataList() {
        return dataList;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getTotal() {
        return total;
    }

    public String getVoiceTotal() {
        return voiceTotal;
    }

    public void setDataList(List<IMMessageContentList> dataList) {
        this.dataList = dataList;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
