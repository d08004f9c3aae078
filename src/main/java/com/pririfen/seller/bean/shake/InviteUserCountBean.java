package com.pririfen.seller.bean.shake;

import com.pririfen.seller.bean.Bean;

/**
 * The answer of shake/inviteusercount: how many friends nearby joined this user's shake.
 */
public class InviteUserCountBean extends Bean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
