/*
 * Payload of the profile-screen response that extends ApiResponseMsgData. It gathers the promotion
 * notice, entry list, seller, shop item count, income, order counts, video live and rank into one
 * object, each with a plain getter and setter. Nested objects and the list are kept by reference
 * and stay null if never set, while shopCount defaults to 0.
 */
package com.pririfen.seller.httpV3.model.profile;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class ProfileSellerShopInfoData extends ApiResponseMsgData {

    private PromotionNoticeItem promotionNotice;//通告
    private List<EntryListItem> entryList;//功能列表
    private SellerItem seller;//商家信息
    private int shopCount;//店铺单品数
    private IncomeItem income;// 监控收益邀请商家
    private OrderItem order;//商家订单数
    private VideoLiveItem videoLive;
    private RankItem rank;


    /**
     * Returns the stored list itself, so a caller that changes it also changes this object's
     * state.
     */
    public List<EntryListItem> getEntryList() {
        return entryList;
    }

    public IncomeItem getIncome() {
        return income;
    }

    public OrderItem getOrder() {
        return order;
    }

    public PromotionNoticeItem getPromotionNotice() {
        return promotionNotice;
    }

    public RankItem getRank() {
        return rank;
    }

    public SellerItem getSeller() {
        return seller;
    }

    /**
     * An int, so an absent value and a real count of zero both read as 0.
     */
    public int getShopCount() {
        return shopCount;
    }

    public VideoLiveItem getVideoLive() {
        return videoLive;
    }

    /**
     * Keeps the caller's list instance without copying it.
     */
    public void setEntryList(List<EntryListItem> entryList) {
        this.entryList = entryList;
    }

    public void setIncome(IncomeItem income) {
        this.income = income;
    }

    public void setOrder(OrderItem order) {
        this.order = order;
    }

    public void setPromotionNotice(PromotionNoticeItem promotionNotice) {
        this.promotionNotice = promotionNotice;
    }

    public void setRank(RankItem rank) {
        this.rank = rank;
    }

    public void setSeller(SellerItem seller) {
        this.seller = seller;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    public void setVideoLive(VideoLiveItem videoLive) {
        this.videoLive = videoLive;
    }
}
