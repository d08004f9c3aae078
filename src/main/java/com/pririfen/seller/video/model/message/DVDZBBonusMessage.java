/*
 * Parses and writes the "bonusInfo" object, which holds an id and a price, for a command message.
 * toBonusMessage converts or reuses the message and parses the bean only when it is still null,
 * logging any JSONException.
 */
package com.pririfen.seller.video.model.message;

import android.text.TextUtils;

import com.pririfen.seller.log.DVDLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包信息
 */
public class DVDZBBonusMessage extends DVDZBCommandMessage {

    public BonusBean bonusBean;

    public DVDZBBonusMessage(String command) {
        super(command);
    }

    public DVDZBBonusMessage(DVDZBUserInfo userInfo, String command, String data) {
        super(userInfo, command, data);
    }

    /**
     * Null input throws IllegalArgumentException; the command name is not checked.
     */
    public static DVDZBBonusMessage toBonusMessage(DVDZBCommandMessage command) {
        if (command == null) {
            throw new IllegalArgumentException();
        }

        DVDZBBonusMessage bonusCommand;
        if (command instanceof DVDZBBonusMessage) {
            bonusCommand = (DVDZBBonusMessage) command;
        } else {
            bonusCommand = new DVDZBBonusMessage(command.getUserInfo(), command.getCommand(), command.getData());
        }

        if (bonusCommand.bonusBean == null) {
            try {
                bonusCommand.bonusBean = bonusCommand.parseBonusBean();
            } catch (JSONException e) {
                DVDLog.logError(e.getMessage());
            }
        }

        return bonusCommand;
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        // When parsing failed this key is omitted, so the output keeps only userInfo and the raw
        // data.
        if (bonusBean != null) {
            json.put("bonusInfo", bonusBean.toJson());
        }

        return json;
    }

    public BonusBean getBonusBean() {
        return bonusBean;
    }

    /**
     * Unlike the add-to-cart parser, both reads are strict: a missing "bonusId" or "price" fails
     * the whole parse. Example: {"bonusInfo":{"bonusId":12,"price":9.9}} gives id 12 and price
     * 9.9. Dropping price leaves bonusBean null after conversion.
     */
    public BonusBean parseBonusBean() throws JSONException {
        String data = getData();
        if (TextUtils.isEmpty(data)) {
            throw new JSONException("data is empty");
        }

        JSONObject dataJson = new JSONObject(data);
        JSONObject bonusJson = dataJson.getJSONObject("bonusInfo");

        BonusBean bonusBean = new BonusBean();
        bonusBean.setId(bonusJson.getInt("bonusId"));
        bonusBean.setPrice(bonusJson.getDouble("price"));

        return bonusBean;
    }

    public void setBonusBean(BonusBean bonusBean) {
        this.bonusBean = bonusBean;
    }

    public static class BonusBean {
        private int id;
        private double price;

        /**
         * Uses the keys parseBonusBean reads, and both primitives are always written.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("bonusId", id);
            json.put("price", price);
            return json;
        }

        public int getId() {
            return id;
        }

        public double getPrice() {
            return price;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
