/*
 * Wraps a command message whose data string carries added goods under "addShopCartGoodsInfo",
 * parsing it into an AddCartGoodsBean and writing it back out. toAddShopCartMessage converts or
 * reuses a command message and fills the bean through parseAddCartGoodsBean when it is still null.
 * toJson then adds the bean beside the inherited userInfo and data. A parse failure is only
 * logged, so callers must allow for a null bean.
 */
package com.pririfen.seller.video.model.message;

import android.text.TextUtils;

import com.pririfen.seller.log.DVDLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加商品信息
 */
public class DVDZBAddShopCartMessage extends DVDZBCommandMessage {

    /**
     * Null until a parse succeeds or setAddCartGoodsBean is called; toJson writes it only when
     * non-null.
     */
    public AddCartGoodsBean addCartGoodsBean;

    public DVDZBAddShopCartMessage(String command) {
        super(command);
    }

    public DVDZBAddShopCartMessage(DVDZBUserInfo userInfo, String command, String data) {
        super(userInfo, command, data);
    }

    /**
     * Null input throws IllegalArgumentException. Any other command message is copied by userInfo,
     * command and data, and its command name is not checked.
     */
    public static DVDZBAddShopCartMessage toAddShopCartMessage(DVDZBCommandMessage command) {
        if (command == null) {
            throw new IllegalArgumentException();
        }

        DVDZBAddShopCartMessage addCartGoodsCommand;
        if (command instanceof DVDZBAddShopCartMessage) {
            addCartGoodsCommand = (DVDZBAddShopCartMessage) command;
        } else {
            addCartGoodsCommand = new DVDZBAddShopCartMessage(command.getUserInfo(), command.getCommand(), command.getData());
        }

        // Parsing runs only when the bean is missing, so a bean set earlier is kept. A
        // JSONException is logged and leaves the bean null.
        if (addCartGoodsCommand.addCartGoodsBean == null) {
            try {
                addCartGoodsCommand.addCartGoodsBean = addCartGoodsCommand.parseAddCartGoodsBean();
            } catch (JSONException e) {
                DVDLog.logError(e.getMessage());
            }
        }

        return addCartGoodsCommand;
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        if (addCartGoodsBean != null) {
            json.put("addShopCartGoodsInfo", addCartGoodsBean.toJson());
        }

        return json;
    }

    public AddCartGoodsBean getAddCartGoodsBean() {
        return addCartGoodsBean;
    }

    /**
     * Empty data, invalid JSON or a missing "addShopCartGoodsInfo" object throws. Each of the four
     * fields is read in its own try, so a missing key only logs and leaves that field null.
     */
    public AddCartGoodsBean parseAddCartGoodsBean() throws JSONException {
        String data = getData();
        DVDLog.logWithClass(getClass(), "parseAddCartGoodsBean" + data);
        if (TextUtils.isEmpty(data)) {
            throw new JSONException("data is empty");
        }

        JSONObject dataJson = new JSONObject(data);
        JSONObject addShopCartGoodsInfo = dataJson.getJSONObject("addShopCartGoodsInfo");

        AddCartGoodsBean addCartGoodsBean = new AddCartGoodsBean();
        // Example: {"addShopCartGoodsInfo":{"goodsID":"7","goodsName":"Pen"}} yields goodsID "7"
        // and goodsName "Pen". userID and userName stay null, and two errors are logged.
        try {
            addCartGoodsBean.setGoodsID(addShopCartGoodsInfo.getString("goodsID"));
        } catch (Exception e) {
            DVDLog.logErrorWithClass(getClass(), e.toString());
        }
        try {
            addCartGoodsBean.setGoodsName(addShopCartGoodsInfo.getString("goodsName"));
        } catch (Exception e) {
            DVDLog.logErrorWithClass(getClass(), e.toString());
        }
        try {
            addCartGoodsBean.setUserID(addShopCartGoodsInfo.getString("userID"));
        } catch (Exception e) {
            DVDLog.logErrorWithClass(getClass(), e.toString());
        }
        try {
            addCartGoodsBean.setUserName(addShopCartGoodsInfo.getString("userName"));
        } catch (Exception e) {
            DVDLog.logErrorWithClass(getClass(), e.toString());
        }

        return addCartGoodsBean;
    }

    public void setAddCartGoodsBean(AddCartGoodsBean addCartGoodsBean) {
        this.addCartGoodsBean = addCartGoodsBean;
    }

    /**
     * Holds four strings; unlike RecommendGoodsBean it does not implement Serializable.
     */
    public static class AddCartGoodsBean {
        private String goodsID;
        private String goodsName;
        private String userID;
        private String userName;

        /**
         * Writes the same four keys the parser reads. A field that is still null is left out,
         * because put with a null value removes the key.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("goodsID", goodsID);
            json.put("goodsName", goodsName);
            json.put("userID", userID);
            json.put("userName", userName);
            return json;
        }

        public String getGoodsID() {
            return goodsID;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserName() {
            return userName;
        }

        public void setGoodsID(String goodsID) {
            this.goodsID = goodsID;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            return "AddCartGoodsBean{" +
                    "goodsID='" + goodsID + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", userID='" + userID + '\'' +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }
}
