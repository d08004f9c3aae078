package com.pririfen.seller.bean.live;

import com.pririfen.seller.bean.Bean;

/**
 * The answer of live/getToken: the IM user id, name and token the chat room connects with.
 */
public class RCTokenBean extends Bean {
    private RCTokenData data;

    public RCTokenData getData() {
        return data;
    }

    public void setData(RCTokenData data) {
        this.data = data;
    }

    /** The IM token, or null when the answer has no data. */
    public String getToken() {
        return data == null ? null : data.getToken();
    }

    public static class RCTokenData {
        private String userid;
        private String username;
        private String token;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }
    }
}
