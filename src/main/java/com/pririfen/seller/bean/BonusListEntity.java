/*
 * Serializable bonus record holding id, amount, name, creation and validity dates, minimum goods
 * amount and state, each with plain accessors. Money amounts and dates are kept as raw strings,
 * and no formatting, parsing or comparison happens here. Nothing here validates a value, so any
 * field not set stays null or zero.
 */
package com.pririfen.seller.bean;

import java.io.Serializable;

public class BonusListEntity implements Serializable {
    private int bonusId;
    private String bonusMoney;
    private String bonusName;
    private String createTime;

    /**
     * Returned unparsed; nothing here checks it against an order total.
     */
    public String getMinGoodsAmount() {
        return minGoodsAmount;
    }

    public void setMinGoodsAmount(String minGoodsAmount) {
        this.minGoodsAmount = minGoodsAmount;
    }

    private String minGoodsAmount;
    private boolean soonExpire;
    /**
     * Numeric status; stateDesc holds the matching label, and nothing in this class keeps the two
     * in step.
     */
    private int state;
    private String stateDesc;
    private String useEndDate;
    private String useStartDate;

    public int getBonusId() {
        return bonusId;
    }

    public void setBonusId(int bonusId) {
        this.bonusId = bonusId;
    }

    public String getBonusMoney() {
        return bonusMoney;
    }

    public void setBonusMoney(String bonusMoney) {
        this.bonusMoney = bonusMoney;
    }

    public String getBonusName() {
        return bonusName;
    }

    public void setBonusName(String bonusName) {
        this.bonusName = bonusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSoonExpire(boolean soonExpire) {
        this.soonExpire = soonExpire;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getUseEndDate() {
        return useEndDate;
    }

    public void setUseEndDate(String useEndDate) {
        this.useEndDate = useEndDate;
    }

    public String getUseStartDate() {
        return useStartDate;
    }

    public void setUseStartDate(String useStartDate) {
        this.useStartDate = useStartDate;
    }
}
