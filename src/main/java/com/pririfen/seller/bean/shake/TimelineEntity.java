/*
 * Plain record for one timeline slot: id, start and end times, bonus and cash amounts, status,
 * shake and bonus types, three description strings and a title. Fields are written only by setters
 * and read only by getters, with no checks between them.
 */
package com.pririfen.seller.bean.shake;

public class TimelineEntity {

    private int id;
    /**
     * startTime and endTime are independent longs; nothing here checks that the start comes before
     * the end.
     */
    private long startTime;
    private long endTime;
    private double bonusMoney;
    private double cashMoney;
    private int status;
    private int shakeType;
    private int bonusType;
    /**
     * Three separate description strings stored side by side, with no link between them in this
     * class.
     */
    private String descDef;
    private String descStart;
    private String descMiss;
    private String title;


    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Takes a double, so bonus amounts can keep a fraction, unlike cash amounts set through
     * setCashMoney.
     */
    public void setBonusMoney(double bonusMoney) {
        this.bonusMoney = bonusMoney;
    }

    /**
     * Accepts an int, while the field and getCashMoney use double, so a value set here has no
     * fraction: 7 is stored and read back as 7.0.
     */
    public void setCashMoney(int cashMoney) {
        this.cashMoney = cashMoney;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setShakeType(int shakeType) {
        this.shakeType = shakeType;
    }

    public void setBonusType(int bonusType) {
        this.bonusType = bonusType;
    }

    public void setDescDef(String descDef) {
        this.descDef = descDef;
    }

    public void setDescStart(String descStart) {
        this.descStart = descStart;
    }

    public void setDescMiss(String descMiss) {
        this.descMiss = descMiss;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getBonusMoney() {
        return bonusMoney;
    }

    public double getCashMoney() {
        return cashMoney;
    }

    public int getStatus() {
        return status;
    }

    public int getShakeType() {
        return shakeType;
    }

    public int getBonusType() {
        return bonusType;
    }

    public String getDescDef() {
        return descDef;
    }

    public String getDescStart() {
        return descStart;
    }

    public String getDescMiss() {
        return descMiss;
    }

    public String getTitle() {
        return title;
    }
}
