package com.pririfen.seller.bean.shake;

import com.pririfen.seller.bean.Bean;

/**
 * The answer of shake/invite (a shake by a user who shook before): status 0 nobody near, 1 waiting for a friend, 2 done; msg on failure.
 */
public class InviteBean extends Bean {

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
