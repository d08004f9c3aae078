/*
 * Response model carrying a seller id, total income and invited seller count in a nested
 * SellerInfo under data.
 */
package com.pririfen.seller.bean.shop;

import com.pririfen.seller.bean.Bean;

public class SellerIncome extends Bean {

    public SellerInfo data;

    public class SellerInfo {
        public String sellerId;
        public double totalIncome;
        public int inviteSeller;
    }
}
