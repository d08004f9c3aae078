/*
 * Holds the response to adding a comment: a result code, session and version strings, shop and
 * seller details, and a nested DataBean describing the new comment. It implements DVDResult with
 * an Object payload but narrows getData to DataBean, and stores a payload only through the
 * DataBean overload of setData.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.bean;

import com.pririfen.common.dvdhttp.bean.DVDResult;

public class AddCommentBean implements DVDResult<Object> {

    private int code;
    private String sess_key;
    private String data_version;
    private DataBean data;
    private int sys_time;
    private int visitor_status;
    private String share_seller_name;
    private String shop_url;


    @Override
    public int getCode() {
        return code;
    }

    /**
     * Narrowing the return type from Object to DataBean is legal for an override, so code holding
     * an AddCommentBean gets a DataBean without a cast, while code holding a DVDResult<Object>
     * sees Object.
     */
    @Override
    public DataBean getData() {
        return data;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setJson(String json) {

    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public String getSess_key() {
        return sess_key;
    }

    public String getData_version() {
        return data_version;
    }

    public void setSess_key(String sess_key) {
        this.sess_key = sess_key;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    /**
     * This overload is picked at compile time when the argument's static type is DataBean; an
     * argument typed as Object goes to the interface override instead, which does not assign the
     * field.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public int getSys_time() {
        return sys_time;
    }

    public void setSys_time(int sys_time) {
        this.sys_time = sys_time;
    }

    public int getVisitor_status() {
        return visitor_status;
    }

    public void setVisitor_status(int visitor_status) {
        this.visitor_status = visitor_status;
    }

    public String getShare_seller_name() {
        return share_seller_name;
    }

    public void setShare_seller_name(String share_seller_name) {
        this.share_seller_name = share_seller_name;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }


    /**
     * Static, so instances can be created without an enclosing AddCommentBean; it carries
     * commentId, isAuthor held as an int, nickname and avatar.
     */
    public static class DataBean {

        private int commentId;
        private int isAuthor;
        private String nickname;
        private String avatar;

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public int getIsAuthor() {
            return isAuthor;
        }

        public void setIsAuthor(int isAuthor) {
            this.isAuthor = isAuthor;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
