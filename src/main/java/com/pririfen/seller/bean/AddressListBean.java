/*
 * Holds an address-list payload in data, on top of Bean: the user id, the id of the default
 * address and a list of ListEntity entries.
 */
package com.pririfen.seller.bean;

import java.util.List;

/**
 * 用户地址列表
 */
public class AddressListBean extends Bean {


    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int userId;
        /**
         * Stays 0 until set. Nothing here checks that it matches an entry in list.
         */
        private int defaultAddressId;

        private List<ListEntity> list;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setDefaultAddressId(int defaultAddressId) {
            this.defaultAddressId = defaultAddressId;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getUserId() {
            return userId;
        }

        public int getDefaultAddressId() {
            return defaultAddressId;
        }

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<ListEntity> getList() {
            return list;
        }

    }
}
