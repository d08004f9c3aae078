/*
 * One update entry: an action string, a version string, and two payload slots. The objData slot
 * holds a single AppUpdateActionObjData, and the listData slot holds a list of
 * AppUpdateActionData.
 */
package com.pririfen.seller.httpV3.model.appUpdate;

import java.util.List;

public class AppUpdateResponseListData {
    private String action;
    private String version;
    private AppUpdateActionObjData objData;
    /**
     * None of the four fields gets a default value, so each one stays null until set. Readers must
     * check every slot before use.
     */
    private List<AppUpdateActionData> listData;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AppUpdateActionObjData getObjData() {
        return objData;
    }

    public void setObjData(AppUpdateActionObjData objData) {
        this.objData = objData;
    }

    public List<AppUpdateActionData> getListData() {
        return listData;
    }

    public void setListData(List<AppUpdateActionData> listData) {
        this.listData = listData;
    }
}
