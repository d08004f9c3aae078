// Stand-in for Qiyu customer service's MessageService: with no session open here, a product card goes nowhere.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.unicorn.api.ProductDetail;

public class MessageService {
    public static void sendProductMessage(ProductDetail detail) {
    }
}
