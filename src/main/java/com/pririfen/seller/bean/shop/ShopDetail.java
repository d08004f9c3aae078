/*
 * Response model whose data field holds shop details as public strings: seller, user name and head
 * image, message, shop name, background, logo, notice and mobile.
 */
package com.pririfen.seller.bean.shop;

import com.pririfen.seller.bean.Bean;

public class ShopDetail extends Bean {


    public ShopInfo data;

    public class ShopInfo {
        public String sellerId;
        public String userName;
        public String headImage;
        public String msg;
        public String shopName;
        public String shopBackground;
        public String shopLogo;
        public String notice;
        public String mobile;
    }

}
