/*
 * Nested response model: data wraps a list, and each list entry gives a nickname, a user name and
 * an int shake time, all read-only through getters.
 */
package com.pririfen.seller.bean.shake;

import com.pririfen.seller.bean.Bean;

import java.util.List;

/**
 * The answer of shake/invitehistory: the users this seller met by shaking, with the shake time in seconds.
 */
public class ShakeHistoryBean extends Bean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Null until filled; iterating it without a null check can throw.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String nickname;
            private String userName;
            /**
             * Stored as an int, so the largest time it holds is 2147483647 seconds.
             */
            private int shakeTime;

            public String getNickname() {
                return nickname;
            }

            public String getUserName() {
                return userName;
            }

            public int getShakeTime() {
                return shakeTime;
            }
        }
    }
}
