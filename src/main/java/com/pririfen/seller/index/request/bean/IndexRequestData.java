/*
 * Carries the data part of the index page response. It holds the adviser, pop-up, init and menu
 * blocks, the first page of the feed, and several flags stored as strings, so callers compare text
 * rather than booleans. Fields are plain getters and setters with no conversion or defaults, so
 * any block absent from the response stays null.
 */
package com.pririfen.seller.index.request.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;

public class IndexRequestData extends DVDSimpleResultMsgData {

    /**
     * Adviser block holding a pop-up flag and a URL.
     */
    private DVDAdviserInfo adviserInfo;
    private IndexPopInfo indexPopInfo;    //首页弹窗
    private InitInfo initInfo;
    private String isShowMobileEntrance;    // 判断是否移动端代销入口
    /**
     * Raw menu lists. MenuItemDataPogo.fromMenuInfo turns this block into the menu model, reading
     * menuList but not list.
     */
    private MenuInfo menuInfo;
    private IndexFeedItemData pageFirst;        // 第一页Feed流数据
    private String popFourYearBouns;     //是否开启四周年红包
    private String userPosition;        //用户身份

    public DVDAdviserInfo getAdviserInfo() {
        return adviserInfo;
    }

    public IndexPopInfo getIndexPopInfo() {
        return indexPopInfo;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public String getIsShowMobileEntrance() {
        return isShowMobileEntrance;
    }

    /**
     * 菜单
     */
    public MenuInfo getMenuInfo() {
        return menuInfo;
    }

    /**
     * 首页 feed 流 第一页
     */
    public IndexFeedItemData  getPageFirst() {
        return pageFirst;
    }

    public String getPopFourYearBouns() {
        return popFourYearBouns;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setAdviserInfo(DVDAdviserInfo dVDAdviserInfo) {
        this.adviserInfo = dVDAdviserInfo;
    }

    public void setIndexPopInfo(IndexPopInfo indexPopInfo) {
        this.indexPopInfo = indexPopInfo;
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public void setIsShowMobileEntrance(String str) {
        this.isShowMobileEntrance = str;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        this.menuInfo = menuInfo;
    }

    public void setPageFirst(IndexFeedItemData pageFirst) {
        this.pageFirst = pageFirst;
    }

    public void setPopFourYearBouns(String str) {
        this.popFourYearBouns = str;
    }

    public void setUserPosition(String str) {
        this.userPosition = str;
    }
}
