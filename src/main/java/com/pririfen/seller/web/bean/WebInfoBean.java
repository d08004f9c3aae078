/*
 * Bean pairing one WebInfo with a list of WebActionList entries, shaped like the JSON in the field
 * comment; both are plain fields with getters and setters and stay null until set.
 */
package com.pririfen.seller.web.bean;

import java.util.ArrayList;

/**
 * 在线现场上传文件结构
 */
public class WebInfoBean {
    /**
     "info": {
     "appVersion": 230,
     "dvdsid": "XXXX",
     "network": "wifi|2g|3g|4g|none"
     },
     "actionList": [
     {
     "url": "xxxx",
     "traceMsg": "xxxx"
     }
     ]
     */
    private WebInfo info;
    private ArrayList<WebActionList> actionList;

    public ArrayList<WebActionList> getActionList() {
        return actionList;
    }

    public WebInfo getInfo() {
        return info;
    }

    public void setActionList(ArrayList<WebActionList> actionList) {
        this.actionList = actionList;
    }

    public void setInfo(WebInfo info) {
        this.info = info;
    }
}
