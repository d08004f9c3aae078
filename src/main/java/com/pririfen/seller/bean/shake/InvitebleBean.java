package com.pririfen.seller.bean.shake;

import com.pririfen.seller.bean.Bean;

/**
 * The answer of shake/invitee (a new user's first shake): status 1 when the address was taken; msg on failure.
 */
public class InvitebleBean extends Bean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
