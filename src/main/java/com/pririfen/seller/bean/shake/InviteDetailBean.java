package com.pririfen.seller.bean.shake;

import com.pririfen.seller.bean.Bean;

import java.io.Serializable;

/**
 * The answer of shake/inviteeuser: the seller who invited this new user (userId 0 while none has confirmed); handed to ShakeOpenShopAvtivity in an Intent.
 */
public class InviteDetailBean extends Bean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private int userId;
        private String userName;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
