/*
 * Parses and writes recommended goods under the "recommendGoodsInfo" key of a command message's
 * data: id, image URL, name, shop price and market price. toRecommendGoodsMessage builds a new
 * message from a plain command and parses the bean. toJson adds the bean beside the inherited
 * userInfo and data. Prices stay strings throughout, with no number handling.
 */
package com.pririfen.seller.video.model.message;

import android.text.TextUtils;

import com.pririfen.seller.log.DVDLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐商品信息
 */
public class DVDZBRecommendGoodsMessage extends DVDZBCommandMessage {
    
    /**
     * Null when parsing failed or never ran; toJson then omits the goods.
     */
    public RecommendGoodsBean recommendGoodsBean;

    public DVDZBRecommendGoodsMessage(DVDZBUserInfo userInfo, String command, String data) {
        super(userInfo, command, data);
    }

    /**
     * Null input throws IllegalArgumentException; the command name is not checked.
     */
    public static DVDZBRecommendGoodsMessage toRecommendGoodsMessage(DVDZBCommandMessage command) {
        if (command == null) {
            throw new IllegalArgumentException();
        }

        // An existing instance is returned as is, with no parse, so its bean is whatever was set
        // on it.
        if (command instanceof DVDZBRecommendGoodsMessage) {
            return (DVDZBRecommendGoodsMessage) command;
        }
        DVDZBRecommendGoodsMessage recommendGoodsCommand = new DVDZBRecommendGoodsMessage(command.getUserInfo(), command.getCommand(), command.getData());

        // A JSONException is only logged, and the returned message then has a null bean.
        try {
            recommendGoodsCommand.recommendGoodsBean = recommendGoodsCommand.parseRecommendGoodsBean();
        } catch (JSONException e) {
            DVDLog.logError(e.getMessage());
        }

        return recommendGoodsCommand;
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        if (recommendGoodsBean != null) {
            json.put("recommendGoodsInfo", recommendGoodsBean.toJson());
        }

        return json;
    }

    public RecommendGoodsBean getRecommendGoodsBean() {
        return recommendGoodsBean;
    }

    /**
     * All five keys are read with getString, so one missing key throws and no partial bean is
     * returned. Example:
     * {"recommendGoodsInfo":{"goodsID":"3","goodsImageUrl":"a.png","goodsName":"Cup","shopPrice":"9.90","marketPrice":"12.00"}}
     * yields those five strings. Without marketPrice, the converter logs the error and leaves the
     * bean null.
     */
    public RecommendGoodsBean parseRecommendGoodsBean() throws JSONException {
        String data = getData();
        if (TextUtils.isEmpty(data)) {
            throw new JSONException("data is empty");
        }

        JSONObject dataJson = new JSONObject(data);
        JSONObject recommendGoodsInfo = dataJson.getJSONObject("recommendGoodsInfo");

        RecommendGoodsBean recommendGoodsBean = new RecommendGoodsBean();
        recommendGoodsBean.setGoodsID(recommendGoodsInfo.getString("goodsID"));
        recommendGoodsBean.setGoodsImageUrl(recommendGoodsInfo.getString("goodsImageUrl"));
        recommendGoodsBean.setGoodsName(recommendGoodsInfo.getString("goodsName"));
        recommendGoodsBean.setShopPrice(recommendGoodsInfo.getString("shopPrice"));
        recommendGoodsBean.setMarketPrice(recommendGoodsInfo.getString("marketPrice"));

        return recommendGoodsBean;
    }

    public void setRecommendGoodsBean(RecommendGoodsBean recommendGoodsBean) {
        this.recommendGoodsBean = recommendGoodsBean;
    }

    /**
     * Implements Serializable and holds only strings, so Java serialization of it succeeds.
     */
    public static class RecommendGoodsBean implements java.io.Serializable {
        private String goodsID;
        private String goodsImageUrl;
        private String goodsName;
        private String shopPrice;
        private String marketPrice;

        /**
         * Writes the keys the parser reads. A field that is still null is left out, because put
         * with a null value removes the key.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("goodsID", goodsID);
            json.put("goodsImageUrl", goodsImageUrl);
            json.put("goodsName", goodsName);
            json.put("shopPrice", shopPrice);
            json.put("marketPrice", marketPrice);
            return json;
        }

        public String getGoodsID() {
            return goodsID;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setGoodsID(String goodsID) {
            this.goodsID = goodsID;
        }

        public void setGoodsImageUrl(String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
        }
    }
}
