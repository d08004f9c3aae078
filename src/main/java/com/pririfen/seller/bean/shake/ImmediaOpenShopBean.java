package com.pririfen.seller.bean.shake;

import com.pririfen.seller.bean.Bean;

/**
 * The answer of shake/inviteeopen: the id of the shop user opened for the invitee (0 when it failed).
 */
public class ImmediaOpenShopBean extends Bean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int userId;

        public int getUserId() {
            return userId;
        }
    }
}
