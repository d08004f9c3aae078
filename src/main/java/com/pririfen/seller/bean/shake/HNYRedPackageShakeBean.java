package com.pririfen.seller.bean.shake;

import com.pririfen.seller.bean.Bean;

/**
 * The answer of shake/bonus: status 1 when the shake won a red package.
 */
public class HNYRedPackageShakeBean extends Bean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
