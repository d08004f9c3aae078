/*
 * Response bean whose payload is a nested DataEntity with a timestamp, a user name and head image,
 * message content, a count and a tip string. Both levels only store and return values, with no
 * checks or derived fields.
 */
package com.pririfen.seller.bean.live;

import com.pririfen.seller.bean.Bean;

public class ScripBean extends Bean {
    /**
     * Here DataEntity means the nested ScripBean.DataEntity, which shadows the package-level
     * DataEntity class; outside this file it must be named ScripBean.DataEntity.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * datetime is an int, so values above 2147483647 do not fit.
         */
        private int datetime;
        private String userName;
        private String headImage;
        private String content;
        private int scripCount;
        private String scripTip;

        public void setDatetime(int datetime) {
            this.datetime = datetime;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setScripCount(int scripCount) {
            this.scripCount = scripCount;
        }

        public void setScripTip(String scripTip) {
            this.scripTip = scripTip;
        }

        public int getDatetime() {
            return datetime;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getContent() {
            return content;
        }

        public int getScripCount() {
            return scripCount;
        }

        public String getScripTip() {
            return scripTip;
        }

    }
}
