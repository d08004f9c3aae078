/*
 * Immutable record of sortNo, date and name, set once in the constructor; serialize turns it into
 * JSON through the shared Gson instance from GsonUtil.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.util.json.GsonUtil;

/**
 * 专辑的收听记录：最后播放的曲目序号、时间与曲名，按专辑存为 JSON
 */
public class PlayerHistoryBean {
    private String sortNo;
    private String date;
    private String name;

    public PlayerHistoryBean(String sortNo, String date, String name) {
        this.sortNo = sortNo;
        this.date = date;
        this.name = name;
    }

    public String getSortNo() {
        return sortNo;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    /**
     * The JSON that GsonUtil reads back.
     */
    public String serialize() {
        // Under Gson's default naming the JSON keys are the field names, so renaming sortNo, date
        // or name changes the keys and stops JSON written earlier from mapping back.
        return GsonUtil.getGson().toJson(this);
    }
}
