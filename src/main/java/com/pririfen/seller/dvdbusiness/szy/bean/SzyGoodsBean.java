/*
 * Holds one goods result from the clipboard smart search: title, image URL, coupon amount,
 * after-coupon price, original price, estimated income and a command object. SzySearchDialog reads
 * these values through the getters. It decides which rows to show by whether an amount is above
 * zero, and it builds its goods link from the command's content.
 */
package com.pririfen.seller.dvdbusiness.szy.bean;

import com.pririfen.seller.httpV3.model.course.CommandBean;

public class SzyGoodsBean {

    private String title;
    private String goodsImage;
    /**
     * A value of zero or less hides both the coupon label and the after-coupon price row in
     * SzySearchDialog.
     */
    private double couponAmount;
    private double couponPrice;
    private double goodsPrice;
    private double incomeAmount;

    /**
     * Its content is appended to the shop URL when the dialog's get button is tapped, so it must
     * be non-null by then.
     */
    private CommandBean command;
    
    public CommandBean getCommand() {
        return command;
    }

    public void setCommand(CommandBean command) {
        this.command = command;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(double incomeAmount) {
        this.incomeAmount = incomeAmount;
    }
}
